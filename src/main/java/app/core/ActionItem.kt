/*
 * A menu handler that, when selected, only forwards the call to the ActionItem it wraps: one built
 * from a bare kind wraps nothing and does nothing, and one built from another item copies its kind
 * and wraps it.
 */
package app.core

import android.view.MenuItem
import com.bradelin.wifianalyzer.MainActivity
import fragments.MenuActionHandler
import navigation.NavigationScreen

/**
 * A screen that runs an action instead of showing a fragment. What action kind 12 runs can't be
 * read from the code, so the item is not available and its menu entry stays hidden.
 */
class ActionItem(val kind: Int, val action: ActionItem?) : MenuActionHandler {
    constructor(kind: Int) : this(kind, null)

    constructor(action: ActionItem) : this(action.kind, action)

    override fun isAvailable() = false

    override fun onSelected(mainActivity: MainActivity, menuItem: MenuItem, screen: NavigationScreen) {
        action?.onSelected(mainActivity, menuItem, screen)
    }
}
