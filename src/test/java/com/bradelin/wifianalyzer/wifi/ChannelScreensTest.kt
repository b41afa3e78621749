/*
 * Tests the channel screens: rating, per-band graphs, the time graph, axis labels and available
 * channels. One running AppCompatActivity hosts each fragment through show(). ap() builds
 * access-point details from an SSID and a frequency. country() writes the country code that the
 * screens and label formatters read.
 */
package com.bradelin.wifianalyzer.wifi

import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.ads.AdEventRouter
import app.wifi.layout.WifiFlexHelper
import band.FrequencyBand
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.wifi.channelavailable.ChannelAvailableFragment
import com.bradelin.wifianalyzer.wifi.channelgraph.ChannelGraphFragment
import com.bradelin.wifianalyzer.wifi.channelrating.ChannelRatingFragment
import com.bradelin.wifianalyzer.wifi.timegraph.TimeGraphFragment
import graph.ChannelGraph
import model.DataPoint
import model.GraphLegend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import series.LineSeries
import wifi.WiFiAdditional
import wifi.WiFiConnection
import wifi.WiFiDetail
import wifi.WiFiIdentifier
import wifi.WiFiSecurity
import wifi.WiFiSignal

@RunWith(RobolectricTestRunner::class)
class ChannelScreensTest {
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()

    private fun country(code: String) = PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putString(activity.getString(R.string.country_code_key), code).commit()

    /**
     * The BSSID ends with the SSID's length, so "six" gets "00:00:00:00:00:3", and two SSIDs of
     * equal length share a BSSID. The level defaults to -50.
     */
    private fun ap(ssid: String, frequency: Int, level: Int = -50) = WiFiDetail(
        WiFiIdentifier(ssid, "00:00:00:00:00:${ssid.length}"), WiFiSignal(frequency, level, 20),
        WiFiSecurity("[ESS]"), WiFiAdditional("", WiFiConnection(false, -1)),
    )

    private fun <T : Fragment> show(fragment: T): T {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Lists a view and all its descendants in pre-order, parent before children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Takes the ChannelGraph held as the context of the page's router and returns each series'
     * color in series order.
     */
    private fun colours(fragment: ChannelGraphFragment, page: Int) = (fragment.routers[page].context as ChannelGraph).seriesList.map { it.color }

    @Test
    fun freeChannelRatesBest() {
        // With US, the 2.4 GHz channels are 1 to 11, which sets the rows rated below.
        country("US")
        val fragment = show(ChannelRatingFragment())
        fragment.show(listOf(ap("one", 2412), ap("six", 2437), ap("far", 5180)))
        val all = views(fragment.requireView())
        // Each rating bar is keyed by the channel number shown in its row's ssid view.
        val stars = all.filterIsInstance<RatingBar>().associate {
            (it.parent as View).findViewById<TextView>(R.id.channel_detail_ssid)!!.text.toString() to it.rating.toInt()
        }
        assertEquals((1..11).map { it.toString() }, stars.keys.toList())
        // Channels 3 and 4 get 3 stars, 10 and 11 get 5, the rest 4. The summary names exactly the
        // 5-star channels.
        assertEquals(listOf(4, 4, 3, 3, 4, 4, 4, 4, 4, 5, 5), stars.values.toList())
        assertTrue(all.filterIsInstance<TextView>().any { it.text == "Best channels: 10, 11" })
    }

    @Test
    fun channelGraphHasASeriesPerAccessPointAndReturnsColours() {
        val fragment = show(ChannelGraphFragment())
        // Page 0 holds the 2.4 GHz series and page 1 the 5 GHz series. Colours are handed out per
        // page in series order, so each page's first series gets the same colour.
        fragment.update(listOf(ap("one", 2412), ap("six", 2437), ap("five", 5180)))
        assertEquals(listOf(0xFFF44336.toInt(), 0xFF2196F3.toInt()), colours(fragment, 0))
        assertEquals(listOf(0xFFF44336.toInt()), colours(fragment, 1))
        val series = (fragment.routers[0].context as ChannelGraph).seriesList[1]
        // The title is the SSID, the BSSID in parentheses, then the channel.
        assertEquals("six (00:00:00:00:00:3) 6", series.title)
        // For channel 6 the series has points at channels 4, 5, 7 and 8.
        assertEquals(listOf(4.0, 5.0, 7.0, 8.0), series.points.map { it.x })

        // A new scan list replaces the series. The 5 GHz page is left empty and the second 2.4 GHz
        // network takes the second colour.
        fragment.update(listOf(ap("one", 2412), ap("eleven", 2462)))
        assertEquals(listOf(0xFFF44336.toInt(), 0xFF2196F3.toInt()), colours(fragment, 0))
        assertEquals(emptyList<Int>(), colours(fragment, 1))
    }

    @Test
    fun appendPointKeepsMaxPlusOnePointsInOrder() {
        val graph = ChannelGraph(activity)
        // The viewport is 3 units wide, and 3 is also the max passed to appendPoint.
        graph.viewport.setXBounds(0.0, 3.0)
        val router = AdEventRouter(graph, GraphLegend.VISIBLE)
        val entry = ap("one", 2412)
        router.addSeries(entry, LineSeries(listOf(DataPoint(0.0, -50.0))), false)
        for (x in 1..5) router.appendPoint(entry, DataPoint(x.toDouble(), -50.0), 3, false)
        val points = graph.seriesList.single().points
        // Starting from x=0 and appending 1 to 5, only the last max+1 = 4 points (2 to 5) remain,
        // and the viewport scrolls so its left edge is 2.
        assertEquals(listOf(2.0, 3.0, 4.0, 5.0), points.map { it.x })
        assertEquals(2.0, graph.viewport.currentBounds.left, 0.0)
        // A point whose x is not past the last one (4 after 5) throws and leaves the series
        // unchanged at 4 points.
        assertThrows(IllegalArgumentException::class.java) { router.appendPoint(entry, DataPoint(4.0, -50.0), 3, false) }
        assertEquals(4, points.size)
    }

    @Test
    fun timeGraphAddsAPointPerScan() {
        val fragment = show(TimeGraphFragment())
        // Each update adds one point whose y is that scan's level, in scan order.
        for (level in listOf(-50, -60, -70)) fragment.update(listOf(ap("one", 2412, level)))
        val series = (fragment.routers[0].context as ChannelGraph).seriesList.single()
        assertEquals(listOf(-50.0, -60.0, -70.0), series.points.map { it.y })
    }

    @Test
    fun axisLabelsShowAllowedChannelsAndSignalLevels() {
        country("US")
        val labels = WifiFlexHelper(FrequencyBand.GHZ2, FrequencyBand.GHZ2.channels.graphRanges.single())
        // x labels round to the nearest channel, so 6.2 gives "6". Channel 13 is not allowed in
        // the US, and 16 is outside the band, so both give "". A y value of 5.0 gives "".
        assertEquals("6", labels.formatLabel(true, 6.2))
        assertEquals("", labels.formatLabel(true, 13.0))
        assertEquals("", labels.formatLabel(true, 16.0))
        assertEquals("-50", labels.formatLabel(false, -50.0))
        assertEquals("", labels.formatLabel(false, 5.0))
        country("DE")
        // The country is read when formatting, so the same formatter labels 13 once the country is
        // DE.
        assertEquals("13", labels.formatLabel(true, 13.0))

        val graph = ChannelGraph(activity)
        graph.viewport.setXBounds(0.0, 30.0)
        graph.viewport.setYBounds(-100.0, 0.0)
        val numbers = WifiFlexHelper(7)
        graph.labelFormatter = numbers
        // This formatter rounds x to one decimal (2.26 gives "2.3") and y to a whole number (-50.4
        // gives "-50").
        assertEquals("2.3", numbers.formatLabel(true, 2.26))
        assertEquals("-50", numbers.formatLabel(false, -50.4))
    }

    @Test
    fun channelsAvailableFollowTheCountry() {
        country("US")
        val fragment = show(ChannelAvailableFragment())
        // A lambda, so every call re-reads the current text view.
        val text = { ((fragment.requireView() as ScrollView).getChildAt(0) as TextView).text.toString() }
        assertTrue(text(), text().contains("2.4 GHz: 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11\n"))
        assertTrue(text(), text().contains("5 GHz: 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 144, 149, 153, 157, 161, 165\n"))
        country("JP")
        // Pause and resume make the fragment rebuild its text for the new country.
        controller.pause().resume()
        assertTrue(text(), text().contains("2.4 GHz: 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14\n"))
        // JP adds channels 12 to 14 on 2.4 GHz and lists 6 GHz channels.
        assertTrue(text(), text().contains("6 GHz: 1, 5, 9,"))
    }
}
