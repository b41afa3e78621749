/*
 * Runs the main screen. The language is applied to the context before creation, and both
 * navigation menus are built from NavigationScreen. The start screen from settings is shown by
 * calling the same selection handler a tap uses. Drawer and bottom bar items share each screen's
 * itemId, so either menu maps to the same screen and the bottom bar's check mark stays in step.
 * The scanner is resumed and paused along with the activity.
 */
package com.bradelin.wifianalyzer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import app.ui2.AppContainer
import app.wifi.layout.WifiFlexHelper
import com.belvinex.shared.viewmodel.AdViewModel
import com.bradelin.wifianalyzer.wifi.scanner.Scanner
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import navigation.NavigationListener
import navigation.NavigationScreen
import navigationitems.MenuItemLists

/** The main screen: a drawer and a bottom bar that switch between the screens. */
class MainActivity : Hilt_MainActivity(), NavigationListener {
    /**
     * Starts at ACCESS_POINTS and is replaced in onCreate by the screen saved in settings.
     */
    var currentNavigationScreen = NavigationScreen.ACCESS_POINTS
    private lateinit var drawer: NavigationView
    private lateinit var bottomBar: NavigationBarView

    /** The drawer's item for the current screen. */
    val currentMenuItem: MenuItem
        get() = drawer.menu.findItem(currentNavigationScreen.itemId)

    /**
     * Scoped to this activity, so repeated calls return the same view model.
     */
    fun getAdViewModel(): AdViewModel = ViewModelProvider(this)[AdViewModel::class.java]

    /** The language setting: the screen's configuration takes the chosen locale as it is created. */
    override fun attachBaseContext(base: Context) {
        // Works on a copy, so the base context's own configuration is left unchanged.
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(AppContainer.settings.getLocale())
        // This runs before onCreate, so AppContainer.settings must already be usable here.
        super.attachBaseContext(base.createConfigurationContext(configuration))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.main_activity)
        setSupportActionBar(findViewById(R.id.toolbar))
        drawer = findViewById<NavigationView>(R.id.nav_drawer)!!
        bottomBar = findViewById<NavigationBarView>(R.id.nav_bottom)!!
        for (screen in NavigationScreen.values()) {
            // Every screen gets a drawer item ordered by its ordinal; screens whose handler is
            // unavailable stay in the menu but are hidden.
            drawer.menu.add(Menu.NONE, screen.itemId, screen.ordinal, screen.title).isVisible = screen.handler.isAvailable
        }
        // Exclusive checking, so only one drawer item is checked at a time.
        drawer.menu.setGroupCheckable(Menu.NONE, true, true)
        for ((index, option) in MenuItemLists.primaryTabs.withIndex()) {
            // Only the primary tabs appear in the bottom bar, ordered by their position in that
            // list.
            bottomBar.menu.add(Menu.NONE, option.screen.itemId, index, option.screen.title)
        }
        drawer.setNavigationItemSelectedListener(this)
        bottomBar.setOnItemSelectedListener(this)
        onBackPressedDispatcher.addCallback(this, MainActivityBackPressed(this))
        currentNavigationScreen = AppContainer.settings.readEnum(NavigationScreen.entries, R.string.start_menu_key, NavigationScreen.ACCESS_POINTS) as NavigationScreen
        // Shows the start screen through the normal selection path, so the handler and the bottom
        // bar check run just as they do for a tap.
        onNavigationItemSelected(currentMenuItem)
    }

    override fun onResume() {
        super.onResume()
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Requested again on every resume while the permission is not granted, with request
            // code 0.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
        }
        if (!WifiFlexHelper(this).isLocationEnabled()) {
            Toast.makeText(this, R.string.location_off, Toast.LENGTH_LONG).show()
        }
        Scanner.get(this).resume()
    }

    override fun onPause() {
        // Scanning stops whenever the activity is paused and starts again in onResume.
        Scanner.get(this).pause()
        super.onPause()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // An id that matches no screen falls back to ACCESS_POINTS.
        val screen = NavigationScreen.values().firstOrNull { it.itemId == item.itemId } ?: NavigationScreen.ACCESS_POINTS
        screen.handler.onSelected(this, item, screen)
        // Screens that are not primary tabs have no bottom item, so the bottom bar's check mark
        // stays as it was.
        bottomBar.menu.findItem(screen.itemId)?.isChecked = true
        // Closed at once, without animation, whichever menu made the choice.
        findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawer(GravityCompat.START, false)
        // Returning true marks the tapped item as selected.
        return true
    }
}
