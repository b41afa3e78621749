/*
 * Checks two start-up paths. MyApplication.onCreate must turn the stored theme preference into
 * AppCompat's default night mode. LauncherActivity must get a LauncherViewModel that uses the
 * shared AppContainer preferences and ends up ready and not loading.
 */
package com.bradelin.wifianalyzer

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import app.ui2.AppContainer
import com.bradelin.wifianalyzer.launcher.LauncherActivity
import com.bradelin.wifianalyzer.launcher.LauncherViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun nightModeFollowsTheThemeSetting() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        for ((value, mode) in listOf(
            "0" to AppCompatDelegate.MODE_NIGHT_YES,
            "1" to AppCompatDelegate.MODE_NIGHT_NO,
            "2" to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )) {
            // commit() writes synchronously, so the value is stored before onCreate reads it.
            prefs.edit().putString(app.getString(R.string.theme_key), value).commit()
            // onCreate is called by hand for each value, because the test application is created
            // only once per test.
            app.onCreate()
            // The preference value is the failure message, so a mismatch names the value that
            // mapped wrongly.
            assertEquals(value, mode, AppCompatDelegate.getDefaultNightMode())
        }
    }

    @Test
    fun activityGetsItsLauncherViewModelFromTheFactory() {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).create().get()
        // The provider is scoped to the activity, so it returns the view model tied to that
        // activity.
        val viewModel = ViewModelProvider(activity)[LauncherViewModel::class.java]
        // Idling runs the posted loading work, and only after it does isReady become true and
        // isLoading false.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(AppContainer.appPreferences, viewModel.preferences)
        assertEquals(true, viewModel.isReady.value)
        assertEquals(false, viewModel.isLoading.value)
    }
}
