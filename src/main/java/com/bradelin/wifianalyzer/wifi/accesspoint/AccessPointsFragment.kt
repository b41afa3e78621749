/*
 * Lists access points from the scanner in a ListView. Each scan result is filtered and sorted,
 * then placed in an adapter whose rows add a signal line and a security line. Scanner updates are
 * observed for the fragment's whole life but applied only while a view, and so an adapter, exists.
 */
package com.bradelin.wifianalyzer.wifi.accesspoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.wifi.scanner.Scanner
import wifi.WiFiDetail

// The scanned access points that pass every filter, strongest first.
class AccessPointsFragment : Fragment() {
    private var adapter: ArrayAdapter<WiFiDetail>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment's lifecycle, not the view's, so results can arrive while no
        // view exists; show handles that case.
        Scanner.get(requireContext()).observe(this) { show(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.access_points_content, container, false)
        val list = view.findViewById<ListView>(R.id.access_points_list)!!
        // Shown in place of the list while the adapter is empty.
        list.emptyView = view.findViewById(R.id.access_points_empty)
        adapter = object : ArrayAdapter<WiFiDetail>(inflater.context, R.layout.access_point_row, R.id.access_point_title) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                val detail = getItem(position)!!
                row.findViewById<TextView>(R.id.access_point_signal)!!.text = getString(
                    R.string.access_point_signal, detail.signal.level, detail.signal.channelLabel(), detail.signal.frequency
                )
                val parts = listOf(detail.security.types.joinToString("/"), detail.info.vendorName) +
                    (if (detail.info.connection.isConnected()) listOf(getString(R.string.access_point_connected)) else emptyList())
                // Empty parts are dropped before joining; for example, types WPA2 and WPA3 with no
                // vendor give WPA2/WPA3, followed by the connected label when connected.
                row.findViewById<TextView>(R.id.access_point_security)!!.text = parts.filter { it.isNotEmpty() }.joinToString(" · ")
                return row
            }
        }
        list.adapter = adapter
        return view
    }

    override fun onDestroyView() {
        // Dropped with the view so that later scans do not touch a destroyed list.
        adapter = null
        super.onDestroyView()
    }

    private fun show(details: List<WiFiDetail>) {
        // With no view there is no adapter, and the scan is ignored.
        val adapter = adapter ?: return
        adapter.clear()
        // Strongest first: a level of -40 sorts before -70.
        adapter.addAll(Scanner.filter(details, true).sortedByDescending { it.signal.level })
    }
}
