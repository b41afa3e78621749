/*
 * Implements the keys contract with a fixed map from view-model class to builder. contains()
 * checks whether a class is in the map. create() looks up the builder and calls it with the
 * application taken from the creation extras.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.ui2.AppContainer
import com.belvinex.shared.viewmodel.AdViewModel
import com.belvinex.shared.viewmodel.BannerAdViewModel
import com.belvinex.shared.viewmodel.FeedAdViewModel
import com.bradelin.wifianalyzer.launcher.LauncherViewModel

/** Builds the injected view models from [AppContainer]. */
object ViewModelKeys : keys.ViewModelKeys {
    /**
     * The lambdas read AppContainer's dependencies each time a builder runs, so every create()
     * call builds a new view model from the current values.
     */
    private val builders: Map<Class<*>, (Application) -> ViewModel> = with(AppContainer) {
        mapOf(
            LauncherViewModel::class.java to { app -> LauncherViewModel(app, appPreferences, defaultPreferences, preferences) },
            AdViewModel::class.java to { app -> AdViewModel(app, preferences, adConsent, adsTracker, adConfig) },
            BannerAdViewModel::class.java to { app -> BannerAdViewModel(app, preferences, adConsent, adsTracker, adConfig) },
            FeedAdViewModel::class.java to { app -> FeedAdViewModel(app, preferences, adConsent, adsTracker, adConfig) }
        )
    }

    override fun contains(modelClass: Class<*>) = modelClass in builders

    override fun create(modelClass: Class<*>, extras: CreationExtras) =
        builders.getValue(modelClass)(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!)
}
