/*
 * Tests the vendor search screen and MAC lookup through WifiFlexHelper, plus the settings screen.
 * It also tests how AppContainer.settings reads enums, enum sets and the locale, and what the
 * about screen shows. show() hosts any fragment in a bare FragmentActivity styled with AppTheme.
 * Preferences are written directly to the default shared preferences, which the readers then see.
 */
package com.bradelin.wifianalyzer.settings

import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import app.ui2.AppContainer
import app.wifi.layout.WifiFlexHelper
import band.FrequencyBand
import com.bradelin.wifianalyzer.MainActivity
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.about.AboutFragment
import com.bradelin.wifianalyzer.vendor.VendorFragment
import navigation.NavigationScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class VendorSettingsTest {
    /**
     * These are getters, so each use fetches the current test's application rather than a captured
     * one.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)

    private fun <F : Fragment> show(fragment: F): F {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup(), so it is in place when onCreate inflates views.
        controller.get().setTheme(R.style.AppTheme)
        controller.setup().get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun vendorSearchListsMatchingVendorsWithTheirPrefixes() {
        val view = show(VendorFragment()).requireView()
        val list = view.findViewById<ListView>(R.id.vendor_list)!!
        val search = view.findViewById<EditText>(R.id.vendor_search)!!
        // The count is the failure message. The unfiltered list must hold over 10000 vendors.
        assertTrue(list.adapter.count.toString(), list.adapter.count > 10000)
        // A lower-case query matches the upper-case stored name. The row is the name, a newline,
        // then its prefixes separated by ", ".
        search.setText("cisco systems, inc")
        assertEquals(1, list.adapter.count)
        assertTrue(list.adapter.getItem(0) as String, (list.adapter.getItem(0) as String).startsWith("CISCO SYSTEMS, INC\nF4:BD:9E, 08:4F:A9, "))
        // A lower-case prefix query also finds the single vendor that owns it.
        search.setText("3c:5a:b4")
        assertEquals(1, list.adapter.count)
        assertTrue((list.adapter.getItem(0) as String).startsWith("GOOGLE, INC.\n"))
    }

    @Test
    fun macLookupUsesTheFirstThreeBytesInAnyCase() {
        val vendors = WifiFlexHelper(context.resources)
        // Lookup uses only the first three bytes. It accepts colon-separated or bare hex in either
        // case, and returns an empty string for an unknown prefix.
        assertEquals("CISCO SYSTEMS, INC", vendors.lookupVendorName("f4:bd:9e:3c:4d:5e"))
        assertEquals("GOOGLE, INC.", vendors.lookupVendorName("3C5AB4000000"))
        assertEquals("", vendors.lookupVendorName("F0:F1:F2:44:55:66"))
        // getChannelsByCode returns a vendor's prefixes in the same order the search row lists
        // them.
        assertEquals(listOf("F4:BD:9E", "08:4F:A9"), vendors.getChannelsByCode("cisco systems, inc").take(2))
    }

    @Test
    fun settingsHoldEveryPreferenceAndChangesReachTheReaders() {
        val fragment = show(SettingsFragment())
        for (key in listOf(R.string.theme_key, R.string.start_menu_key, R.string.scan_speed_key, R.string.cache_off_key,
            R.string.country_code_key, R.string.wifi_band_key, R.string.language)) {
            // The key string is the failure message, so a missing preference is named.
            assertNotNull(context.getString(key), fragment.findPreference<androidx.preference.Preference>(context.getString(key)))
        }
        for (key in listOf(R.string.nt_timeout, R.string.nt_timeout_offset)) {
            // These two keys exist as strings but must not appear on the settings screen.
            assertNull(fragment.findPreference<androidx.preference.Preference>(context.getString(key)))
        }
        val settings = AppContainer.settings
        assertEquals(NavigationScreen.ACCESS_POINTS, settings.readEnum(NavigationScreen.entries, R.string.start_menu_key, NavigationScreen.ACCESS_POINTS))
        // Setting a ListPreference value persists it, and the next readEnum sees it: "2" reads
        // back as CHANNEL_GRAPH.
        fragment.findPreference<ListPreference>(context.getString(R.string.start_menu_key))!!.value = "2"
        assertEquals(NavigationScreen.CHANNEL_GRAPH, settings.readEnum(NavigationScreen.entries, R.string.start_menu_key, NavigationScreen.ACCESS_POINTS))
        // With nothing stored, the band reads as GHZ2. Storing "1" makes it GHZ5.
        assertEquals(FrequencyBand.GHZ2, settings.getWifiBand())
        fragment.findPreference<ListPreference>(context.getString(R.string.wifi_band_key))!!.value = "1"
        assertEquals(FrequencyBand.GHZ5, settings.getWifiBand())
    }

    @Test
    fun readEnumSetTakesAnEmptySetAsAllAndAPartialSetAsIs() {
        val key = context.getString(R.string.filter_wifi_band_key)
        val settings = AppContainer.settings
        // With no stored set, readEnumSet returns every band rather than the GHZ2 default alone.
        assertEquals(FrequencyBand.entries.toSet(), settings.readEnumSet(FrequencyBand.entries, R.string.filter_wifi_band_key, FrequencyBand.GHZ2))
        prefs.edit().putStringSet(key, emptySet()).commit()
        // A stored empty set is also read as all bands.
        assertEquals(FrequencyBand.entries.toSet(), settings.readEnumSet(FrequencyBand.entries, R.string.filter_wifi_band_key, FrequencyBand.GHZ2))
        prefs.edit().putStringSet(key, setOf("1", "2")).commit()
        // A partial set is returned as given: "1" and "2" read back as GHZ5 and GHZ6.
        assertEquals(setOf(FrequencyBand.GHZ5, FrequencyBand.GHZ6), settings.readEnumSet(FrequencyBand.entries, R.string.filter_wifi_band_key, FrequencyBand.GHZ2))
    }

    @Test
    fun localeIsTheStoredSupportedOneElseTheDefault() {
        val key = context.getString(R.string.language)
        prefs.edit().putString(key, "zh-CN").commit()
        // The "zh-CN" tag maps to SIMPLIFIED_CHINESE, and MainActivity applies it to its resource
        // configuration.
        assertEquals(Locale.SIMPLIFIED_CHINESE, AppContainer.settings.getLocale())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Locale.SIMPLIFIED_CHINESE, main.resources.configuration.locales[0])
        prefs.edit().putString(key, "xx").commit()
        // An unsupported tag falls back to Locale.getDefault().
        assertEquals(Locale.getDefault(), AppContainer.settings.getLocale())
    }

    @Test
    fun aboutShowsNameAndVersion() {
        // The about fragment's root view is itself the TextView holding name and version.
        val text = (show(AboutFragment()).requireView() as TextView).text.toString()
        assertTrue(text, text.contains("WiFi Analyzer") && text.contains("1.0"))
    }
}
