/*
 * Shows scrolling text: the country code from settings, then one paragraph per frequency band
 * listing the channels that band allows in that country.
 */
package com.bradelin.wifianalyzer.wifi.channelavailable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bridge.MultiAdapter
import app.ui2.AppContainer
import band.FrequencyBand
import com.bradelin.wifianalyzer.R
import java.util.Locale

// The channels each band allows in the country of the settings.
class ChannelAvailableFragment : Fragment() {
    private var text: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TextView(inflater.context)
        // 16 dp converted to pixels; at density 2.0 this is 32.
        val padding = (16 * resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        text = view
        return ScrollView(inflater.context).apply { addView(view) }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so a country changed in settings shows on return.
        val country = countryCode()
        // Indexed by band ordinal, so this array must list the bands in enum order.
        val names = resources.getStringArray(R.array.wifi_band_entries)
        text?.text = (listOf(getString(R.string.channel_available_country, country)) + FrequencyBand.entries.map {
            "${names[it.ordinal]}: ${it.channels.allowedChannels(country).joinToString(", ")}"
        }).joinToString("\n\n")
    }

    override fun onDestroyView() {
        // Released with the view, since the fragment may outlive it.
        text = null
        super.onDestroyView()
    }

    companion object {
        /** The country code of the settings, by default the locale's country. */
        @JvmStatic
        fun countryCode(): String =
            (AppContainer.settings.target as MultiAdapter).getStringPref(R.string.country_code_key, Locale.getDefault().country)
    }
}
