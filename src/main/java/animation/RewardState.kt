/*
 * Holds one reward-video request: load builds a RewardVideoAD whose GdtRewardListener gets this
 * state, the activity, the fallback, the reporter and the request id, then starts loading, and
 * each call to load replaces ad.
 */
package animation

import android.app.Activity
import app.bridge.MultiAdapter
import com.qq.e.ads.rewardvideo.RewardVideoAD
import reward.GdtRewardListener

/** One GDT reward-video request: its ad, ids and reporter; a failure ends it once through [onFail]. */
class RewardState(
    val placementId: String,
    val requestId: String,
    val reporter: MultiAdapter?,
    private val failed: () -> Unit
) {
    var ad: RewardVideoAD? = null
    var hasFailed = false

    fun onFail() = failed()

    /** [fallback] runs when the loaded ad can't be shown. */
    fun load(activity: Activity, fallback: () -> Unit) {
        ad = RewardVideoAD(activity, placementId, GdtRewardListener(this, activity, fallback, reporter, requestId))
        ad!!.loadAD()
    }
}
