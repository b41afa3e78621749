/*
 * Robolectric tests for the shared store, event, progress-dialog and web-view code. Most tests
 * build a running StoreActivity through store(), then assign EventWrapper values to its events
 * holder. Before asserting on toasts, dialogs, fragments or the finishing state, they drain the
 * main looper. unpaid() resets the billing test flag after every test, so a purchase set by one
 * test cannot carry into the next.
 */
package com.belvinex.shared

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import billing.BillingService
import com.belvinex.shared.subscribe.RestoreFragment
import com.belvinex.shared.subscribe.StoreActivity
import com.belvinex.shared.ui.dialog.ProgressBottomDialog
import com.belvinex.shared.ui.webview.WebViewActivity
import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.texts
import event.Event
import event.EventWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import progress.ProgressDialogController

@RunWith(RobolectricTestRunner::class)
class SharedLibraryTest {
    /**
     * setup() takes the activity through create, start and resume, so its first fragment and its
     * event observer exist before a test assigns events.
     */
    private fun store() = Robolectric.buildActivity(StoreActivity::class.java).setup().get()

    @After
    fun unpaid() = BillingService.setPurchasedForTest(false)

    @Test
    fun anEventIsShownOnce() {
        val activity = store()
        val wrapper = EventWrapper(Event(Event.Type.TOAST, "hi"))
        activity.events.value = wrapper
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        // The same wrapper is assigned a second time, and the toast count stays at 1, so a
        // wrapper's event is acted on only once.
        activity.events.value = wrapper
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun resourceEventsShowTheirString() {
        val activity = store()
        activity.events.value = EventWrapper(Event(Event.Type.TOAST_RES, messageRes = R.string.tips_loading))
        assertEquals("Loading…", ShadowToast.getTextOfLatestToast())
        activity.events.value = EventWrapper(Event(Event.Type.SNACKBAR_RES, messageRes = R.string.app_name))
        // The snackbar's views appear only after posted main-thread work runs, so the looper is
        // idled before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(activity.window.decorView).contains("WiFi Analyzer"))
    }

    @Test
    fun progressDialogShowsItsTextAndGoesAway() {
        val activity = store()
        activity.events.value = EventWrapper(Event(Event.Type.SHOW_PROGRESS))
        // SHOW_PROGRESS leaves its dialog in ProgressDialogController.current(). The cast requires
        // that dialog to be a ProgressBottomDialog, whose binding exposes the message view.
        val dialog = ProgressDialogController.current()!!.dialog as ProgressBottomDialog
        assertTrue(dialog.isShowing)
        assertEquals("Loading…", dialog.binding.message.text.toString())
        activity.events.value = EventWrapper(Event(Event.Type.HIDE_PROGRESS))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // After HIDE_PROGRESS the controller still exists, but its dialog reference is cleared.
        assertNull(ProgressDialogController.current()!!.dialog)
    }

    @Test
    fun storeClosesWhenBackTakesItsRestoreScreen() {
        val activity = store()
        // The store opens with only its restore screen. Pressing back removes that screen, and the
        // activity then finishes instead of staying open empty.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storeStaysUnpaidAndAFinishedRestorePopsTheRestoreScreen() {
        val activity = store()
        val fragments = activity.supportFragmentManager
        val restore = fragments.fragments.single() as RestoreFragment
        // Subscribe and then restore are tapped while unpaid. The restore screen stays as the only
        // fragment and the activity keeps running.
        restore.requireView().findViewById<TextView>(R.id.store_subscribe)!!.performClick()
        restore.requireView().findViewById<TextView>(R.id.store_restore)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(restore), fragments.fragments)
        assertFalse(activity.isFinishing)
        // With the purchase flag set, the same restore tap pops the screen and finishes the store.
        BillingService.setPurchasedForTest(true)
        restore.requireView().findViewById<TextView>(R.id.store_restore)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.fragments.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webViewLoadsTheGivenAddress() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra(WebViewActivity.EXTRA_URL, "https://example.com/privacy")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // The shadow WebView records the last URL it loaded, which shows the intent extra is
        // passed to loadUrl unchanged.
        assertEquals("https://example.com/privacy", shadowOf(activity.binding.webView).lastLoadedUrl)
    }
}
