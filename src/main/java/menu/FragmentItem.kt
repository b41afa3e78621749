/*
 * Handles a menu selection by putting its own fragment into the main container, then updating the
 * activity's current screen, title and checked item.
 */
package menu

import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.bradelin.wifianalyzer.MainActivity
import com.bradelin.wifianalyzer.R
import fragments.MenuActionHandler
import navigation.NavigationScreen

/** A screen that shows [fragment] in the main container; [flags] and [registered] are kept as given. */
class FragmentItem(val flags: Int, val fragment: Fragment, val registered: Boolean) : MenuActionHandler {
    /**
     * Swaps the argument order and always sets registered to true.
     */
    constructor(fragment: Fragment, flags: Int) : this(flags, fragment, true)

    override fun isAvailable() = true

    override fun onSelected(mainActivity: MainActivity, menuItem: MenuItem, screen: NavigationScreen) {
        mainActivity.currentNavigationScreen = screen
        // commitNow() applies the replace synchronously, so the fragment is in place before the
        // title changes; every selection reuses the same fragment instance.
        mainActivity.supportFragmentManager.beginTransaction().replace(R.id.main_fragment, fragment).commitNow()
        mainActivity.title = menuItem.title
        menuItem.isChecked = true
    }
}
