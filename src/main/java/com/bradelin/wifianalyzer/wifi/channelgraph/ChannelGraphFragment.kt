/*
 * Builds one ChannelGraph per channel range of every band. On each scan, it draws every access
 * point in a range as a trapezoid across its channel width at its signal level. ranges fixes the
 * page order, and routers from GraphFragment follow that same order, so index i pairs a range with
 * its graph.
 */
package com.bradelin.wifianalyzer.wifi.channelgraph

import android.content.Context
import app.wifi.layout.WifiFlexHelper
import band.FrequencyBand
import band.WiFiChannel
import graph.ChannelGraph
import model.DataPoint
import series.LineSeries
import wifi.WiFiDetail

// Signal strength over the channels: one graph per channel range of each band, one shape per access point.
class ChannelGraphFragment : GraphFragment() {
    private val ranges = FrequencyBand.entries.flatMap { band -> band.channels.graphRanges.map { band to it } }

    override fun pages(context: Context) = ranges.map { (band, range) ->
        val graph = ChannelGraph(context)
        // Leaves two channel numbers of margin on each side; a range of 1-13 gives -1 to 15, so a
        // 20 MHz shape on channel 1, spanning -1 to 3, stays in view.
        graph.viewport.setXBounds(range.first.channel - 2.0, range.second.channel + 2.0)
        // Signal levels run from -100 to 0, matching the shape's -100 baseline.
        graph.viewport.setYBounds(-100.0, 0.0)
        graph.labelFormatter = WifiFlexHelper(band, range)
        "${bandName(band)} ${range.first.channel}-${range.second.channel}" to graph
    }

    override fun startPage(band: FrequencyBand) = ranges.indexOfFirst { it.first == band }

    override fun show(details: List<WiFiDetail>) {
        routers.forEachIndexed { i, router ->
            val (band, range) = ranges[i]
            val shown = details.filter { it.signal.band == band && inRange(it.signal.channel, range) }
            router.removeSeries(shown.toSet())
            for (detail in shown) {
                if (router.containsSeries(detail)) {
                    // Existing series get new points, so the graph keeps the same series object
                    // for that access point.
                    seriesOf(router, detail).resetData(shape(detail))
                } else {
                    router.addSeries(detail, LineSeries(shape(detail)), detail.info.connection.isConnected())
                }
            }
        }
    }

    private fun inRange(channel: WiFiChannel, range: Pair<WiFiChannel, WiFiChannel>) =
        channel != WiFiChannel.UNKNOWN && channel.channel in range.first.channel..range.second.channel

    /** The channel's width at the access point's level; a channel number is 5 MHz. */
    private fun shape(detail: WiFiDetail): List<DataPoint> {
        val center = detail.signal.channel.channel.toDouble()
        // Width divided by 10 is the half width in channel numbers: 20 MHz on channel 6 gives a
        // half of 2 and points at 4, 5, 7 and 8.
        val half = detail.signal.width / 10.0
        val level = detail.signal.level.toDouble()
        return listOf(DataPoint(center - half, -100.0), DataPoint(center - half + 1, level), DataPoint(center + half - 1, level), DataPoint(center + half, -100.0))
    }
}
