/*
 * Shows the launcher layout and waits in lifecycleScope until LauncherViewModel reports ready. It
 * then loads the splash ad into the content frame, and the loader's callback starts MainActivity
 * and closes this screen.
 */
package com.bradelin.wifianalyzer.launcher

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdPlatform
import app.ui2.AppContainer
import com.belvinex.shared.viewmodel.AdViewModel
import com.bradelin.wifianalyzer.Hilt_MainActivity
import com.bradelin.wifianalyzer.MainActivity
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.databinding.ActivityLauncherBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import splash.SplashLoader

/** The start screen: once the launcher is ready it shows the splash ad, then opens [MainActivity]. */
class LauncherActivity : Hilt_MainActivity() {
    lateinit var binding: ActivityLauncherBinding
    var shownPlatform: AdPlatform? = null
    var canProceed = false

    fun getAdViewModel(): AdViewModel = ViewModelProvider(this)[AdViewModel::class.java]

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val root = layoutInflater.inflate(R.layout.activity_launcher, null) as ConstraintLayout
        // Built by hand from the inflated root and its content frame, which is where the splash ad
        // is loaded.
        binding = ActivityLauncherBinding(root, root.findViewById(R.id.content_frame))
        setContentView(binding.root)
        val launcher = ViewModelProvider(this)[LauncherViewModel::class.java]
        lifecycleScope.launch {
            // Suspends until the first value equal to true; null and false values are skipped. The
            // coroutine is cancelled along with the activity, so a destroyed launcher never starts
            // loading.
            launcher.isReady.first { it == true }
            SplashLoader(this@LauncherActivity, AppContainer.adConfig.splashPosId, binding.contentFrame) { finishSplash() }.load()
        }
    }

    fun finishSplash() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finished so that Back from MainActivity does not return to the launcher.
        finish()
    }
}
