/*
 * Creates a GDT splash ad for the launcher with a random request id and a kind 0 router that
 * receives the listener, this loader and the container. It then only fetches the ad.
 */
package splash

import android.widget.FrameLayout
import app.ads.AdEventRouter
import app.bridge.MultiAdapter
import com.bradelin.wifianalyzer.launcher.LauncherActivity
import com.qq.e.ads.splash.SplashAD
import java.util.UUID

/** Loads the splash ad into [container]; [onFinish] runs once when the splash is over. */
class SplashLoader(
    private val activity: LauncherActivity,
    @JvmField val posId: String?,
    private val container: FrameLayout,
    @JvmField val onFinish: () -> Unit
) {
    @JvmField val listener = MultiAdapter(activity as Any, 0)
    @JvmField val requestId = UUID.randomUUID().toString()
    @JvmField var splashAd: SplashAD? = null
    @JvmField var done = false

    fun load() {
        splashAd = SplashAD(activity, posId, AdEventRouter(listener, this, requestId, container, 0), 3000)
        // fetchAdOnly() loads without showing; showing is left to whoever later uses splashAd.
        splashAd!!.fetchAdOnly()
    }
}
