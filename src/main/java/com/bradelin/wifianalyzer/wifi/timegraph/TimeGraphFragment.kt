/*
 * Draws signal level over time, with one ChannelGraph page per FrequencyBand. Each page shows
 * MAX_SCANS scans on the x axis and -100 to 0 dBm on the y axis. Every show() call raises the
 * shared scan counter by one and adds each access point's level at that x value to the page of its
 * band.
 */
package com.bradelin.wifianalyzer.wifi.timegraph

import android.content.Context
import app.wifi.layout.WifiFlexHelper
import band.FrequencyBand
import com.bradelin.wifianalyzer.wifi.channelgraph.GraphFragment
import graph.ChannelGraph
import model.DataPoint
import series.LineSeries
import wifi.WiFiDetail

// Signal strength over the scans: one graph per band, one line per access point.
class TimeGraphFragment : GraphFragment() {
    private var scan = 0

    override fun pages(context: Context) = FrequencyBand.entries.map { band ->
        val graph = ChannelGraph(context)
        graph.viewport.setXBounds(0.0, MAX_SCANS.toDouble())
        graph.viewport.setYBounds(-100.0, 0.0)
        graph.labelFormatter = WifiFlexHelper(7)
        bandName(band) to graph
    }

    /**
     * Pages are built from FrequencyBand.entries in order, so the band's ordinal is its page
     * index.
     */
    override fun startPage(band: FrequencyBand) = band.ordinal

    override fun show(details: List<WiFiDetail>) {
        // All pages use the same counter; the first call plots at x = 1.
        scan++
        routers.forEachIndexed { i, router ->
            val shown = details.filter { it.signal.band == FrequencyBand.entries[i] }
            router.removeSeries(shown.toSet())
            for (detail in shown) {
                val point = DataPoint(scan.toDouble(), detail.signal.level.toDouble())
                val connected = detail.info.connection.isConnected()
                if (router.containsSeries(detail)) {
                    // An access point already on the page gets the new point appended, with
                    // MAX_SCANS as the limit; an access point seen for the first time starts a
                    // line with this single point.
                    router.appendPoint(detail, point, MAX_SCANS, connected)
                } else {
                    router.addSeries(detail, LineSeries(listOf(point)), connected)
                }
            }
        }
    }

    companion object {
        const val MAX_SCANS = 30
    }
}
