/*
 * A process-wide singleton that holds the settings, the preference wrappers and the repositories.
 * attach must run with the Application before any of these or resources is read, because they are
 * lateinit and reading one earlier throws. Each repository wraps its own private SharedPreferences
 * file, named preferences, ad_consent or ads_tracker. appPreferences uses the package name as its
 * file name, and defaultPreferences uses the default file.
 */
package app.ui2

import ads.AdConfig
import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.preference.PreferenceManager
import app.bridge.MultiAdapter
import app.core.AppUtils
import data.Repository
import prefs.Preferences

/** The application component: the settings, the repositories and the ad configuration. */
object AppContainer : AppInitializer {
    lateinit var application: Application
    lateinit var settings: AppUtils
    lateinit var appPreferences: Preferences
    lateinit var defaultPreferences: Preferences
    lateinit var preferences: Repository
    lateinit var adConsent: Repository
    lateinit var adsTracker: Repository
    val adConfig = AdConfig("splash", "reward_video", "interstitial", "banner", "feed")
    val flags = AppFlags(4096)

    val resources: Resources
        get() = application.resources

    /**
     * A second call replaces every holder with new wrappers over the same named files.
     */
    fun attach(app: Application) {
        application = app
        settings = AppUtils(MultiAdapter(app, 9), 0)
        appPreferences = Preferences(app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE))
        defaultPreferences = Preferences(PreferenceManager.getDefaultSharedPreferences(app))
        preferences = Repository(app.getSharedPreferences("preferences", Context.MODE_PRIVATE))
        adConsent = Repository(app.getSharedPreferences("ad_consent", Context.MODE_PRIVATE))
        adsTracker = Repository(app.getSharedPreferences("ads_tracker", Context.MODE_PRIVATE))
    }

    /** Build flags; 4096 turns the scan-speed cache depth on. */
    class AppFlags(@JvmField val value: Int)
}
