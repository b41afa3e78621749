/*
 * Collects the text a screen shows and drives a full start: launcher, then the intent it starts,
 * then MainActivity. Along the way it prints what each screen displays. texts() walks a view tree
 * depth-first, so the strings come out in child order.
 */
package com.bradelin.wifianalyzer

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bradelin.wifianalyzer.launcher.LauncherActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The texts a screen shows, for the examples (README). */
fun texts(view: View): List<String> = when {
    // isShown is false when the view or any ancestor is not visible, so a hidden subtree
    // contributes nothing.
    !view.isShown -> emptyList()
    // Blank text is dropped, so an empty label adds no entry.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The start command (README): launches the app as Android would and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        println("started: ${launcher.javaClass.simpleName}, showing ${texts(launcher.window.decorView)}")
        // Idling lets the launcher finish its start-up and start the next activity.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(launcher).nextStartedActivity
        println("${launcher.javaClass.simpleName} finishing: ${launcher.isFinishing}, opens ${next.component?.className}")
        // MainActivity is built from the launcher's own intent, so it receives the same extras a
        // real launch would.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("now: ${main.javaClass.simpleName}, screen ${main.currentNavigationScreen} \"${main.title}\"")
        texts(main.window.decorView).forEach { println("  $it") }
    }
}
