/*
 * Inflates the vendor screen, connects a plain list adapter to it and refreshes the list after
 * every change to the search text.
 */
package com.bradelin.wifianalyzer.vendor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import app.wifi.layout.WifiFlexHelper
import com.bradelin.wifianalyzer.databinding.VendorContentBinding

// Lists the vendors whose name or MAC prefix contains the search text, each with its prefixes.
class VendorFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = VendorContentBinding.inflate(inflater, container)
        val vendors = WifiFlexHelper(resources)
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        binding.vendorList.adapter = adapter
        // Replaces the whole list each time; each entry is a key, a newline, then that key's
        // values joined by commas.
        val show = { query: String ->
            adapter.clear()
            adapter.addAll(vendors.searchKeysMatching(query).map { it + "\n" + vendors.getChannelsByCode(it).joinToString(", ") })
        }
        binding.vendorSearch.doAfterTextChanged { show(it.toString()) }
        // Runs once before any typing, so the list matches the empty search box from the start.
        show("")
        return binding.root
    }
}
