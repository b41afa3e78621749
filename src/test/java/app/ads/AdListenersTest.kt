/*
 * Builds a MainActivity under Robolectric, takes its ad view model and calls the interstitial and
 * reward listeners directly, then checks the records the ads tracker collects. Interstitial tests
 * pair an InterstitialLoader with a kind 5 router over an EventStore. Reward tests pair a
 * RewardState with a GdtRewardListener that uses a kind 6 MultiAdapter reporter. The assertions
 * read the last or newly added records, so they rely on the tracker appending in call order.
 */
package app.ads

import animation.RewardState
import app.bridge.MultiAdapter
import app.tracking.AdAction
import com.belvinex.shared.viewmodel.AdViewModel
import com.bradelin.wifianalyzer.MainActivity
import com.qq.e.comm.util.AdError
import interstitial.InterstitialLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import reward.GdtRewardListener
import store.EventStore

/** The tests play the ad SDK: they call the listeners the way it does. */
@RunWith(RobolectricTestRunner::class)
class AdListenersTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val viewModel = activity.getAdViewModel()
    /**
     * This is the tracker's own list, so it sees every record appended later.
     */
    private val records = viewModel.adsTracker.records
    private val reporter = MultiAdapter(activity as Any, 6)

    private fun interstitial(): Pair<InterstitialLoader, AdEventRouter> {
        val loader = InterstitialLoader(activity, viewModel, false)
        // The test builds its own router with the loader's request id instead of calling load(),
        // so no SDK ad is created.
        return loader to AdEventRouter(loader, activity, EventStore(viewModel), loader.requestId, 5)
    }

    @Test
    fun interstitialClickReachesTheTracker() {
        val (loader, router) = interstitial()
        router.onADClicked()
        val record = records.last()
        // The record must carry the interstitial type, the click status and the gdt network, plus
        // the loader's position and request ids.
        assertEquals(listOf("interstitial", AdAction.CLICK.status, "gdt"), listOf(record.adType, record.adStatus, record.adn))
        assertEquals(listOf(loader.posId, loader.requestId), listOf(record.adId, record.requestId))
    }

    @Test
    fun interstitialReceiveIsAShowAndExposureASuccess() {
        val (_, router) = interstitial()
        val before = records.size
        router.onADReceive()
        router.onADExposure()
        // drop(before) ignores records made during activity setup, and take(2) keeps the two new
        // ones in call order.
        assertEquals(listOf(AdAction.SHOW.status, AdAction.SUCCESS.status), records.drop(before).map { it.adStatus }.take(2))
    }

    @Test
    fun interstitialRenderFailureIsALoadFailureWithCodeZero() {
        val (_, router) = interstitial()
        // A render failure arrives without an SDK error, so code 0 and the callback's name are
        // expected as the error.
        router.onRenderFail()
        val record = records.last()
        assertEquals(listOf("interstitial", AdAction.FAIL.status, 0, "onRenderFail"),
            listOf(record.adType, record.adStatus, record.adErrorCode, record.adErrorMsg))
    }

    @Test
    fun rewardCloseClearsShowingKeepsTheRewardAndDropsTheAd() {
        val state = RewardState("reward-pos", "req-1", reporter) {}
        var fallbacks = 0
        val listener = GdtRewardListener(state, activity, { fallbacks++ }, reporter, "req-1")
        // Set first so the test can see the close callback reset it.
        viewModel.isRewardShowing = true
        listener.onADClose()
        assertFalse(viewModel.isRewardShowing)
        assertTrue(viewModel.preferences.getBoolean(AdViewModel.REWARD_KEY, false))
        assertEquals(listOf("reward_video", AdAction.CLOSE.status, "reward-pos"), records.last().let { listOf(it.adType, it.adStatus, it.adId) })
        // The test expects a load that arrives after close to run the fallback exactly once.
        listener.onADLoad()
        assertEquals(1, fallbacks)
    }

    @Test
    fun rewardErrorTwiceReportsAndFailsOnce() {
        var fails = 0
        val state = RewardState("reward-pos", "req-2", reporter) { fails++ }
        val listener = GdtRewardListener(state, activity, {}, reporter, "req-2")
        val before = records.size
        listener.onError(AdError(7, "first"))
        // The second error must neither report nor fail again; only the first error's code,
        // message and request id are recorded, and state.ad is null afterwards.
        listener.onError(AdError(8, "second"))
        assertEquals(1, fails)
        val failures = records.drop(before).filter { it.adStatus == AdAction.FAIL.status }
        assertEquals(1, failures.size)
        assertEquals(listOf("reward_video", 7, "first", "req-2"), failures[0].let { listOf(it.adType, it.adErrorCode, it.adErrorMsg, it.requestId) })
        assertNull(state.ad)
    }
}
