/*
 * Runs a repeating scan loop on the main looper. resume() posts tick, and tick calls update() and
 * then reposts itself after the scan-speed seconds while running is still true; pause() clears the
 * flag and removes any queued tick. update() asks the platform for a scan and lets the wrapped
 * scanner refresh its ScanCache. It then merges the kept scans into one WiFiDetail per BSSID and
 * SSID, applies the settings' filters without the band filter, stores the result in latest and
 * hands it to every registered listener. observe() registers a listener only while its lifecycle
 * owner is resumed.
 */
package com.bradelin.wifianalyzer.wifi.scanner

import com.bradelin.wifianalyzer.R
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bridge.MultiAdapter
import app.ui.ActionHandler
import app.ui2.AppContainer
import app.wifi.layout.WifiFlexHelper
import reward.GdtRewardListener
import wifi.WiFiDetail

// Scans at the scan speed on the main looper between resume() and pause(), and hands the
// filtered access points to the observing screens.
class Scanner private constructor(private val context: Context) {
    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val scanner = WifiFlexHelper(22, WifiFlexHelper(wifiManager), ScanCache())
    private val vendors = WifiFlexHelper(context.resources)
    private val listeners = LinkedHashSet<(List<WiFiDetail>) -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    var latest: List<WiFiDetail> = emptyList()
        private set

    private val tick = object : Runnable {
        override fun run() {
            update()
            // The delay is read again on every tick, so a changed scan-speed setting takes effect
            // from the next tick; with the default "5" the tick repeats every 5000 ms. Checking
            // running after update() stops the chain if a listener called pause() during it.
            if (running) handler.postDelayed(this, scanSpeed() * 1000L)
        }
    }

    // Hands the latest access points to the listener, and every new list while the owner is resumed.
    fun observe(owner: LifecycleOwner, listener: (List<WiFiDetail>) -> Unit) = owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // Adding and then delivering at once gives a resumed screen a list straight away;
            // before the first update() that list is empty.
            listeners.add(listener)
            listener(latest)
        }

        override fun onPause(owner: LifecycleOwner) {
            // A paused screen receives nothing until it resumes, and then it gets latest again.
            listeners.remove(listener)
        }
    })

    fun resume() {
        // Without this guard a second resume() would start a second tick chain and double the scan
        // rate.
        if (running) return
        running = true
        handler.post(tick)
    }

    fun pause() {
        running = false
        // Clearing running and removing the queued tick together stop the loop, whichever of the
        // two the loop reaches first.
        handler.removeCallbacks(tick)
    }

    fun update() {
        // An exception from startScan is ignored, so the update still reads results and notifies
        // listeners.
        try {
            wifiManager.startScan()
        } catch (e: Exception) {
        }
        scanner.scanWifiNetworks()
        val cache = scanner.secondary as ScanCache
        // An access point missing from the newest scan stays listed while a kept scan has it; the
        // newest result wins.
        val details = cache.scans.flatten().distinctBy { it.BSSID + it.SSID }.map {
            // Every detail shares the same connection info; a null BSSID is looked up as an empty
            // string.
            WiFiDetail.from(it, cache.wifiInfo, vendors.lookupVendorName(it.BSSID.orEmpty()))
        }
        // Passing false leaves out the band filter, so latest keeps the access points of every
        // band.
        latest = filter(details, false)
        // Iterating a copy lets a listener add or remove listeners during delivery without a
        // concurrent-modification error.
        for (listener in listeners.toList()) listener(latest)
    }

    companion object {
        /**
         * Holds the last scanner built; get() replaces it when it is called with a context whose
         * applicationContext is a different object.
         */
        private var instance: Scanner? = null

        // One scanner per application.
        @JvmStatic
        @Synchronized
        fun get(context: Context): Scanner = instance?.takeIf { it.context === context.applicationContext }
            ?: Scanner(context.applicationContext).also { instance = it }

        // The filters of the settings; the band filter only where the screen shows every band.
        @JvmStatic
        fun filter(details: List<WiFiDetail>, withBand: Boolean): List<WiFiDetail> {
            // The flag entries come from the settings; withBand decides whether the band entry is
            // among them.
            val flags = GdtRewardListener(AppContainer.settings).flagEntries(withBand)
            // A detail is kept when the ActionHandler of kind 8, built over the entries'
            // predicates, returns true for it.
            val all = ActionHandler(flags.map { it.predicate() }, 8)
            return details.filter { all(it) as Boolean }
        }

        private fun scanSpeed(): Int {
            val settings = AppContainer.settings.target as MultiAdapter
            // The override key is read first, falling back to scan_speed_key and then to "5". For
            // example "10" gives 10 seconds, "0" is raised to 1, and a non-number such as "abc"
            // gives 5.
            return settings.getStringPref(R.string.scan_speed_override_key, settings.getStringPref(R.string.scan_speed_key, "5")).toIntOrNull()?.coerceAtLeast(1) ?: 5
        }
    }
}
