/*
 * Menu action that reports whether it is available and reacts to selection.
 */
package fragments;

import android.view.MenuItem;

import com.bradelin.wifianalyzer.MainActivity;

import navigation.NavigationScreen;

public interface MenuActionHandler {
    boolean isAvailable();

    void onSelected(MainActivity mainActivity, MenuItem menuItem, NavigationScreen screen);
}
