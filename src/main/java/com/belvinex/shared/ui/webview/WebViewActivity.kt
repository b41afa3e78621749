/*
 * Loads the URL from EXTRA_URL into the bound WebView and drives a progress bar from the page's
 * loading progress.
 */
package com.belvinex.shared.ui.webview

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.BindingProvider
import com.belvinex.share.databinding.BelvinexActivityWebviewBinding
import com.belvinex.shared.ui.base.BaseActivity

// Shows the page given by the EXTRA_URL extra, with its loading progress.
class WebViewActivity : BaseActivity<BelvinexActivityWebviewBinding>() {
    override val binding by lazy { BindingProvider(this, 4)() as BelvinexActivityWebviewBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressIndicator.progress = newProgress
                // The bar is visible while loading and hidden at 100; for example, 40 shows the
                // bar at 40, and 100 hides it.
                binding.progressIndicator.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        // Without the extra, nothing is loaded.
        intent.getStringExtra(EXTRA_URL)?.let { binding.webView.loadUrl(it) }
    }

    companion object {
        const val EXTRA_URL = "url"
    }
}
