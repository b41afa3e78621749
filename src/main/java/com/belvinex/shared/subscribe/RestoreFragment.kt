/*
 * Builds a two-button screen in code and routes both buttons to an Availability view model scoped
 * to this fragment. Its result LiveData is fed to an ActionHandler once the view exists. The
 * buttons only start work, and whatever they produce comes back through that one observer.
 */
package com.belvinex.shared.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.ActionHandler
import com.bradelin.wifianalyzer.R
import restore.Availability

// Subscribe or restore a purchase; closes once the subscription is available.
class RestoreFragment : Fragment() {
    /**
     * Scoped to this fragment by viewModels(), so it survives rotation but is cleared when the
     * fragment is removed.
     */
    val availability: Availability by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                id = R.id.store_subscribe
                setText(R.string.store_subscribe)
                // Purchase needs the hosting activity; restore below does not.
                setOnClickListener { availability.purchase(requireActivity()) }
            })
            addView(Button(context).apply {
                id = R.id.store_restore
                setText(R.string.store_restore)
                setOnClickListener { availability.restore() }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val handler = ActionHandler(this, 2)
        // Observed with the view's lifecycle, so the observer goes away with the view and a
        // recreated view registers a fresh one.
        availability.result.observe(viewLifecycleOwner) { handler(it) }
    }
}
