/*
 * Tests that the launcher moves on to MainActivity after its splash step. Closing a splash ad
 * takes two dismiss callbacks through AdEventRouter, but one CSJ close through MultiAdapter.
 * launch() sets up the activity and drains the looper. started() pops the next started intent, so
 * each call sees only activities started since the previous call.
 */
package com.bradelin.wifianalyzer

import android.os.Looper
import android.widget.FrameLayout
import app.ads.AdEventRouter
import app.ads.AdPlatform
import app.bridge.MultiAdapter
import com.bradelin.wifianalyzer.launcher.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import splash.SplashLoader

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    private fun launch(): LauncherActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return launcher
    }

    /**
     * nextStartedActivity removes the intent from the shadow's queue and returns null when none is
     * left. That is why assertNull can show that nothing new was started.
     */
    private fun started(launcher: LauncherActivity) = shadowOf(launcher).nextStartedActivity?.component?.className

    @Test
    fun launcherEndsInMainActivity() {
        val launcher = launch()
        assertEquals(MainActivity::class.java.name, started(launcher))
        assertTrue(launcher.isFinishing)
        // A single tracker record of type "splash" is expected after one launch.
        assertEquals("splash", launcher.getAdViewModel().adsTracker.records.single().adType)
    }

    @Test
    fun gdtSplashLeavesOnTheSecondCloseOtherPlatformsOnTheFirst() {
        val launcher = launch()
        // This consumes the MainActivity start made during launch, so later checks see only starts
        // caused by the callbacks.
        started(launcher)
        val loader = SplashLoader(launcher, "pos", FrameLayout(launcher)) { launcher.finishSplash() }
        val splashListener = AdEventRouter(loader.listener, loader, loader.requestId, FrameLayout(launcher), 0)
        // The first dismiss starts nothing and only sets canProceed. The second dismiss starts
        // MainActivity.
        splashListener.onADDismissed()
        assertNull(started(launcher))
        assertTrue(launcher.canProceed)
        splashListener.onADDismissed()
        assertEquals(MainActivity::class.java.name, started(launcher))
        // For CSJ, a single close report starts MainActivity again; the earlier start was already
        // consumed by started().
        MultiAdapter(launcher as Any, 0).reportClose(AdPlatform.CSJ, "pos", "req")
        assertEquals(MainActivity::class.java.name, started(launcher))
    }
}
