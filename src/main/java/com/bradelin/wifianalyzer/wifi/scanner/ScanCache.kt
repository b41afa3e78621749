/*
 * Keeps the scanner's running state between scans: a counter, a deque of kept result lists and the
 * latest connection info.
 */
package com.bradelin.wifianalyzer.wifi.scanner

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo

// The scanner's cache: a scan counter, the kept scans (newest first) and the last connection info.
class ScanCache {
    @JvmField
    var count: Int = 0

    @JvmField
    val scans = ArrayDeque<List<ScanResult>>()

    @JvmField
    var wifiInfo: WifiInfo? = null
}
