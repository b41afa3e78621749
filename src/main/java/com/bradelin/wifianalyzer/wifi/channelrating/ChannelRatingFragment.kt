/*
 * Rates each allowed channel of the band set in settings by counting the access points that
 * overlap it, turns each count into stars, and rebuilds one row per channel on every scan. rate
 * depends only on the band, the channels and the scan results; show adds the rows and the
 * best-channel line.
 */
package com.bradelin.wifianalyzer.wifi.channelrating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads.AdEventRouter
import app.ui2.AppContainer
import band.FrequencyBand
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.databinding.ChannelRatingDetailsBinding
import com.bradelin.wifianalyzer.wifi.channelavailable.ChannelAvailableFragment
import com.bradelin.wifianalyzer.wifi.scanner.Scanner
import wifi.WiFiDetail
import kotlin.math.abs

// Rates each allowed channel of the selected band by the access points whose signal overlaps it,
// and names the best channels.
class ChannelRatingFragment : Fragment() {
    private var best: TextView? = null
    private var rows: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment's lifecycle; show returns early when no view exists.
        Scanner.get(requireContext()).observe(this) { show(it) }
    }

    /** A channel and the number of access points overlapping it; five stars when none does. */
    data class Rating(val channel: Int, val accessPoints: Int) {
        /**
         * Two overlapping access points give 3 stars; five or more give 0.
         */
        val stars: Int get() = (MAX_STARS - accessPoints).coerceAtLeast(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        best = TextView(inflater.context).also { content.addView(it) }
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }.also { content.addView(it) }
        return ScrollView(inflater.context).apply { addView(content) }
    }

    override fun onDestroyView() {
        best = null
        rows = null
        super.onDestroyView()
    }

    fun show(details: List<WiFiDetail>) {
        // With no view, there is nothing to draw.
        val rows = rows ?: return
        val band = AppContainer.settings.getWifiBand()
        // Channels come from the band's allowed list for the country in settings, the same list
        // ChannelAvailableFragment shows.
        val ratings = rate(band, band.channels.allowedChannels(ChannelAvailableFragment.countryCode()), details)
        // All rows are rebuilt on each scan.
        rows.removeAllViews()
        for (rating in ratings) {
            // Each row is inflated straight into rows, then filled with the channel number, the
            // access point count and the stars.
            val row = AdEventRouter(ChannelRatingDetailsBinding.inflate(layoutInflater, rows, true))
            (row.state as TextView).text = rating.channel.toString()
            (row.holder as TextView).text = rating.accessPoints.toString()
            (row.extra as RatingBar).rating = rating.stars.toFloat()
        }
        val top = ratings.maxOfOrNull { it.stars }
        // Every channel that shares the top star count is named; with no channels, top is null and
        // the list is empty.
        best?.text = getString(R.string.channel_rating_best, ratings.filter { it.stars == top }.joinToString(", ") { it.channel.toString() })
    }

    companion object {
        const val MAX_STARS = 5

        /** Channel numbers step 5 MHz; an access point of width w covers w/10 numbers each side, a rated channel 2. */
        @JvmStatic
        fun rate(band: FrequencyBand, channels: List<Int>, details: List<WiFiDetail>): List<Rating> {
            // Access points on other bands never count against these channels.
            val onBand = details.filter { it.signal.band == band }
            // An access point on channel 6 with width 20 counts for every channel c where the
            // distance from c to 6 is below 20/10+2 = 4, so channels 3 through 9 count it. Channel
            // 1 is 5 away and does not. Integer division drops any remainder of the width.
            return channels.map { channel ->
                Rating(channel, onBand.count { abs(it.signal.channel.channel - channel) < it.signal.width / 10 + 2 })
            }
        }
    }
}
