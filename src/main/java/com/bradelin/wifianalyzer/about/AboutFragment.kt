/*
 * Shows padded text built from the about_text format, filled with the app name and the installed
 * package's version name.
 */
package com.bradelin.wifianalyzer.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bradelin.wifianalyzer.R

// The app's name and version.
class AboutFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Read from the installed package's info, so it matches the build that is running.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return TextView(context).apply {
            setPadding(48, 48, 48, 48)
            text = getString(R.string.about_text, getString(R.string.app_name), version)
        }
    }
}
