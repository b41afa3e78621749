/*
 * Tests the scan path from shadowed WifiManager results to the access-point list. It also checks
 * how many scans the cache keeps under each setting, connection marking, the four filters, and the
 * location check. result() fills a ScanResult's public fields. The three fixtures differ in band,
 * security, level and BSSID prefix. The helpers clear preferences first, so each case sees only
 * the settings it passes.
 */
package com.bradelin.wifianalyzer.wifi

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.wifi.layout.WifiFlexHelper
import com.bradelin.wifianalyzer.MainActivity
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.wifi.accesspoint.AccessPointsFragment
import com.bradelin.wifianalyzer.wifi.scanner.ScanCache
import com.bradelin.wifianalyzer.wifi.scanner.Scanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import wifi.WiFiDetail

@RunWith(RobolectricTestRunner::class)
class WifiScanTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun result(ssid: String, bssid: String, level: Int, frequency: Int, capabilities: String) = ScanResult().apply {
        SSID = ssid
        BSSID = bssid
        this.level = level
        this.frequency = frequency
        this.capabilities = capabilities
    }

    private val home = result("HomeNet", "F4:BD:9E:3C:4D:5E", -45, 2437, "[WPA2-PSK-CCMP][ESS]")
    private val cafe = result("Cafe", "3C:5A:B4:00:00:01", -80, 5180, "[ESS]")
    private val home5 = result("HomeNet-5G", "A4:B1:C2:00:00:02", -60, 5500, "[WPA2-PSK-CCMP]")

    @Test
    fun accessPointListShowsScannedNetworksWithChannelAndVendor() {
        // Fine location is granted before the activity starts, since reading scan results needs
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(wifiManager).setScanResults(listOf(cafe, home))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as AccessPointsFragment
        val list = fragment.requireView().findViewById<ListView>(R.id.access_points_list)!!
        // Rows are built by calling the adapter's getView directly, so no layout pass is needed.
        // Title, signal and security are joined with " | ".
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }.map { row ->
            listOf(R.id.access_point_title, R.id.access_point_signal, R.id.access_point_security)
                .joinToString(" | ") { row.findViewById<TextView>(it)!!.text }
        }
        assertEquals(2, rows.size)
        // HomeNet is listed first although the scan returned Cafe first. Security comes from the
        // capabilities: a bare "[ESS]" shows NONE. The vendor name comes from the BSSID's first
        // three bytes.
        assertEquals("HomeNet (F4:BD:9E:3C:4D:5E) | -45 dBm · channel 6 · 2437 MHz | WPA2 · CISCO SYSTEMS, INC", rows[0])
        assertEquals("Cafe (3C:5A:B4:00:00:01) | -80 dBm · channel 36 · 5180 MHz | NONE · GOOGLE, INC.", rows[1])
    }

    /**
     * Stores the given settings: Boolean values as booleans, all others as strings. It then runs
     * six scans, each returning one distinct network, and returns how many the cache kept.
     */
    private fun keptScans(vararg settings: Pair<Int, Any>): Int {
        val editor = prefs.edit().clear()
        for ((key, value) in settings) {
            if (value is Boolean) editor.putBoolean(app.getString(key), value) else editor.putString(app.getString(key), value as String)
        }
        editor.commit()
        // The scanner is built over the shared WifiManager and a fresh ScanCache, which is read
        // back later through secondary.
        val scanner = WifiFlexHelper(22, WifiFlexHelper(wifiManager), ScanCache())
        for (n in 1..6) {
            shadowOf(wifiManager).setScanResults(listOf(result("Scan$n", "00:00:00:00:00:0$n", -50, 2412, "")))
            scanner.scanWifiNetworks()
        }
        val scans = (scanner.secondary as ScanCache).scans
        // The newest scan sits at the front of the cache.
        assertEquals("Scan6", scans.first().single().SSID)
        return scans.size
    }

    @Test
    fun scanCacheKeepsScansByScanSpeedAndCacheSetting() {
        // The default keeps 2 scans and scan speed "1" keeps 4. A speed override of "20", or
        // turning the cache off, keeps only 1.
        assertEquals(2, keptScans())
        assertEquals(4, keptScans(R.string.scan_speed_key to "1"))
        assertEquals(1, keptScans(R.string.scan_speed_key to "1", R.string.scan_speed_override_key to "20"))
        assertEquals(1, keptScans(R.string.scan_speed_key to "1", R.string.cache_off_key to true))

        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setBSSID("F4:BD:9E:3C:4D:5E")
        // The connection's BSSID equals home's, so after update the single detail is marked
        // connected.
        shadowOf(wifiManager).setConnectionInfo(info)
        shadowOf(wifiManager).setScanResults(listOf(home))
        val scanner = Scanner.get(app)
        scanner.update()
        assertTrue(scanner.latest.single().info.connection.isConnected())
    }

    /**
     * Stores one filter set, converts the three fixtures, and returns the SSIDs that pass, in
     * input order.
     */
    private fun kept(key: Int, values: Set<String>, withBand: Boolean = true): List<String> {
        prefs.edit().clear().putStringSet(app.getString(key), values).commit()
        val details = listOf(home, cafe, home5).map { WiFiDetail.from(it, null, "") }
        return Scanner.filter(details, withBand).map { it.identity.ssid }
    }

    @Test
    fun filtersKeepOnlyMatchingAccessPoints() {
        val all = listOf("HomeNet", "Cafe", "HomeNet-5G")
        assertEquals(all, kept(R.string.filter_ssid_key, emptySet()))
        // The SSID filter matches "Home" as part of the name, so both home networks pass.
        assertEquals(listOf("HomeNet", "HomeNet-5G"), kept(R.string.filter_ssid_key, setOf("Home")))
        // Band "1" keeps the two networks at 5180 and 5500 MHz and drops the 2437 MHz one.
        assertEquals(listOf("Cafe", "HomeNet-5G"), kept(R.string.filter_wifi_band_key, setOf("1")))
        // With withBand false the band filter is ignored.
        assertEquals(all, kept(R.string.filter_wifi_band_key, setOf("1"), withBand = false))
        // Strength "4" keeps only the -45 dBm network.
        assertEquals(listOf("HomeNet"), kept(R.string.filter_strength_key, setOf("4")))
        // Security "4" keeps the two WPA2 networks. Selecting all six values keeps every network.
        assertEquals(listOf("HomeNet", "HomeNet-5G"), kept(R.string.filter_security_key, setOf("4")))
        assertEquals(all, kept(R.string.filter_security_key, (0..5).map { it.toString() }.toSet()))
    }

    @Test
    fun locationCheckFollowsTheLocationSetting() {
        // The activity is only built, not created, because the test only needs its system service.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java)!!)
        locationManager.setLocationEnabled(true)
        assertTrue(WifiFlexHelper(activity).isLocationEnabled())
        locationManager.setLocationEnabled(false)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // With the location setting off and both providers disabled, the check reports location as
        // off.
        assertFalse(WifiFlexHelper(activity).isLocationEnabled())
    }
}
