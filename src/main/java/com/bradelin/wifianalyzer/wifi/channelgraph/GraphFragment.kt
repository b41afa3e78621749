/*
 * Base for graph screens. A subclass supplies its pages and draws scan results. This class builds
 * the flipper, one AdEventRouter per page and up to seven page buttons, and feeds every filtered
 * scan to show. Pages, routers and the subclass's own data must stay in the same order.
 */
package com.bradelin.wifianalyzer.wifi.channelgraph

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.ads.AdEventRouter
import app.ui2.AppContainer
import band.FrequencyBand
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.databinding.GraphContentBinding
import com.bradelin.wifianalyzer.wifi.scanner.Scanner
import graph.ChannelGraph
import model.GraphLegend
import series.DataSeries
import store.EventStore
import wifi.WiFiDetail

// A graph screen over graph_content: one graph per page of the flipper, one button per page.
abstract class GraphFragment : Fragment() {
    /** One series manager per graph page, in page order. */
    var routers: List<AdEventRouter> = emptyList()
        /**
         * Replaced on each onCreateView and empty until the first one, so a subclass's show finds
         * nothing to draw before a view exists.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment's lifecycle, so scans also arrive while no view exists.
        Scanner.get(requireContext()).observe(this) { update(it) }
    }

    /** The pages: a button label and its graph. */
    protected abstract fun pages(context: Context): List<Pair<String, ChannelGraph>>

    /** The page first shown for the band of the settings. */
    protected abstract fun startPage(band: FrequencyBand): Int

    /** Shows the access points of one scan. */
    abstract fun show(details: List<WiFiDetail>)

    fun update(details: List<WiFiDetail>) = show(Scanner.filter(details, true))

    /**
     * Indexed by ordinal, so wifi_band_entries must follow the enum order.
     */
    protected fun bandName(band: FrequencyBand): String = resources.getStringArray(R.array.wifi_band_entries)[band.ordinal]

    /**
     * Call only after containsSeries has confirmed the entry, as ChannelGraphFragment does;
     * otherwise the cast to DataSeries fails.
     */
    protected fun seriesOf(router: AdEventRouter, entry: WiFiDetail) = (router.holder as EventStore).entries[entry] as DataSeries

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GraphContentBinding.inflate(inflater, container)
        val pages = pages(inflater.context)
        routers = pages.map { (_, graph) ->
            binding.flipper.addView(graph)
            AdEventRouter(graph, GraphLegend.VISIBLE).also { it.applyLegend(GraphLegend.VISIBLE) }
        }
        for (i in 0 until 7) {
            // Buttons are found by offset from the first id, up to seven of them; pages past the
            // seventh get no button.
            val button = binding.root.findViewById<Button>(R.id.graph_navigation_set1 + i)!!
            // With three pages, buttons 0 to 2 are shown and the rest are hidden.
            button.visibility = if (i < pages.size) View.VISIBLE else View.GONE
            button.text = pages.getOrNull(i)?.first
            button.setOnClickListener { binding.flipper.displayedChild = i }
        }
        // A single page needs no button bar.
        binding.buttonBar.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
        binding.flipper.displayedChild = startPage(AppContainer.settings.getWifiBand())
        binding.swipeRefresh.setOnRefreshListener {
            Scanner.get(requireContext()).update()
            // The spinner stops at once; new results come back through the scanner observer.
            binding.swipeRefresh.isRefreshing = false
        }
        return binding.root
    }
}
