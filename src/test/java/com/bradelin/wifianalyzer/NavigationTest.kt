/*
 * Tests MainActivity navigation. The drawer and the bottom bar each swap the fragment in
 * main_fragment and update currentNavigationScreen and the title. Back first closes an open
 * drawer, then returns to the access-points screen, then finishes the activity. Each test instance
 * builds its own running controller when its fields are initialised. close() takes that controller
 * through pause, stop and destroy after the test.
 */
package com.bradelin.wifianalyzer

import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.bradelin.wifianalyzer.wifi.accesspoint.AccessPointsFragment
import com.bradelin.wifianalyzer.wifi.channelgraph.ChannelGraphFragment
import com.bradelin.wifianalyzer.wifi.channelrating.ChannelRatingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import navigation.NavigationScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    /**
     * The !! makes a missing id fail at once with a null-pointer error rather than later.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)

    /**
     * Back starts the drawer's closing animation, but no frames are drawn under Robolectric. The
     * loop moves the clock 20 times by 50 ms (1 s in total) and calls computeScroll each time, so
     * the drawer's drag helper keeps settling until it is closed.
     */
    private fun backPress() {
        activity.onBackPressedDispatcher.onBackPressed()
        val drawerLayout = view<DrawerLayout>(R.id.drawer_layout)
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawerLayout.computeScroll()
        }
    }

    @Test
    fun drawerAndBottomBarSelectTheirScreens() {
        assertTrue(shown() is AccessPointsFragment)
        // performIdentifierAction fires the drawer's item-selected listener as a tap would.
        view<NavigationView>(R.id.nav_drawer).menu.performIdentifierAction(NavigationScreen.CHANNEL_GRAPH.itemId, 0)
        assertTrue(shown() is ChannelGraphFragment)
        assertEquals(NavigationScreen.CHANNEL_GRAPH, activity.currentNavigationScreen)
        // Setting selectedItemId runs the bottom bar's selection listener, which switches the
        // screen.
        view<BottomNavigationView>(R.id.nav_bottom).selectedItemId = NavigationScreen.CHANNEL_RATING.itemId
        assertTrue(shown() is ChannelRatingFragment)
        assertEquals(NavigationScreen.CHANNEL_RATING, activity.currentNavigationScreen)
        assertEquals(activity.getString(R.string.screen_channel_rating), activity.title)
    }

    @Test
    fun backPressClosesTheDrawerThenReturnsToTheStartScreenThenLeaves() {
        val drawerLayout = view<DrawerLayout>(R.id.drawer_layout)
        // Passing false opens the drawer without animation, so it is open at once.
        drawerLayout.openDrawer(GravityCompat.START, false)
        backPress()
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        // Calls the listener directly to reach the rating screen without opening the drawer.
        activity.onNavigationItemSelected(view<NavigationView>(R.id.nav_drawer).menu.findItem(NavigationScreen.CHANNEL_RATING.itemId))
        backPress()
        // Back from a screen other than the start screen returns to ACCESS_POINTS instead of
        // finishing.
        assertEquals(NavigationScreen.ACCESS_POINTS, activity.currentNavigationScreen)
        assertTrue(shown() is AccessPointsFragment)
        assertFalse(activity.isFinishing)
        backPress()
        assertTrue(activity.isFinishing)
    }
}
