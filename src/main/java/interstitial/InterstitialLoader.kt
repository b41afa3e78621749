/*
 * Wraps one interstitial request. Construction fixes the position id from the view model's ad
 * config and a random request id. load() creates the SDK ad with a kind 5 router and starts
 * loading, and onLoadFailed() reports the failure through the EventStore and drops the ad.
 */
package interstitial

import android.app.Activity
import app.ads.AdEventRouter
import app.ads.AdPlatform
import com.belvinex.shared.viewmodel.AdViewModel
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import store.EventStore
import java.util.UUID

/** One GDT interstitial request in [activity]; its listener is the kind 5 [AdEventRouter], reporting to [viewModel]. */
class InterstitialLoader(private val activity: Activity, viewModel: AdViewModel, val fullScreen: Boolean) {
    val posId: String? = viewModel.adConfig.interstitialPosId
    val requestId = UUID.randomUUID().toString()
    private val reporter = EventStore(viewModel)
    var ad: UnifiedInterstitialAD? = null

    fun load() {
        // Each call creates a new ad and replaces the earlier reference.
        ad = UnifiedInterstitialAD(activity, posId, AdEventRouter(this, activity, reporter, requestId, 5))
        ad!!.loadAD()
    }

    fun onLoadFailed(code: Int?, message: String?) {
        reporter.onFailed(AdPlatform.GDT, posId, requestId, code, message)
        // Clearing the reference lets a later load() start afresh.
        ad = null
    }
}
