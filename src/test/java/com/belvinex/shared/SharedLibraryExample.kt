/*
 * Prints, rather than asserts, what the shared library's screens show. It covers the store screen
 * before and after a restore click, the URL the web view loads from the url extra, and the toast
 * shown for an event posted to a BaseActivity.
 */
package com.belvinex.shared

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.belvinex.shared.subscribe.StoreActivity
import com.belvinex.shared.ui.webview.WebViewActivity
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.texts
import event.Event
import event.EventWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The shared library's example (README): a caller's part, opening its screens and posting an event. */
@RunWith(RobolectricTestRunner::class)
class SharedLibraryExample {
    @Test
    fun example() {
        // The store: its restore screen, then a restore that the billing stand-in answers unpaid.
        val store = Robolectric.buildActivity(StoreActivity::class.java).setup().get()
        println("store shows ${texts(store.window.decorView)}")
        store.findViewById<TextView>(R.id.store_restore)!!.performClick()
        // Runs the queued main-looper work so the restore answer is delivered before the screen is
        // read again.
        shadowOf(Looper.getMainLooper()).idle()
        println("after a restore: closing ${store.isFinishing}, showing ${texts(store.window.decorView)}")

        // The web view: the page to show goes in the "url" extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra(WebViewActivity.EXTRA_URL, "https://example.com/privacy")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // lastLoadedUrl records what loadUrl() received, so this prints the page passed in the
        // extra.
        println("web view loads ${shadowOf(web.binding.webView).lastLoadedUrl}")

        // An event posted to a BaseActivity: a toast.
        web.events.value = EventWrapper(Event(Event.Type.TOAST, "Saved"))
        println("toast shown: ${ShadowToast.getTextOfLatestToast()}")
    }
}
