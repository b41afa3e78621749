/*
 * Loads the settings screen from XML and fills the language list from Locales.supported.
 */
package com.bradelin.wifianalyzer.settings

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import com.bradelin.wifianalyzer.R
import locale.LanguageTag
import locale.Locales

// Every preference the app reads, stored in the default shared preferences.
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        findPreference<ListPreference>(getString(R.string.language))?.apply {
            entries = Locales.supported.map { it.getDisplayName(it) }.toTypedArray()
            // Both arrays come from the same list in the same order, so entry i's name, shown in
            // its own language, pairs with tag i. If the language preference is absent, nothing is
            // changed.
            entryValues = Locales.supported.map(LanguageTag.of).toTypedArray()
        }
    }
}
