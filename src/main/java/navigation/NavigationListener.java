/*
 * Joins the navigation drawer and navigation bar selection listeners and adds a generic view
 * lookup.
 */
package navigation;

import android.view.View;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

public interface NavigationListener extends NavigationView.OnNavigationItemSelectedListener, NavigationBarView.OnItemSelectedListener {
    <T extends View> T findViewById(int id);
}
