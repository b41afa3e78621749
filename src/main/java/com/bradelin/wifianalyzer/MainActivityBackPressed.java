/*
 * Handles back presses for the main activity. An open start drawer is closed first. Otherwise back
 * finishes the activity or returns to the start screen read from settings, which defaults to
 * access points.
 */
package com.bradelin.wifianalyzer;

import app.ui2.AppContainer;

import navigation.NavigationScreen;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public final class MainActivityBackPressed extends OnBackPressedCallback {
    public final MainActivity activity;

    public MainActivityBackPressed(MainActivity mainActivity) {
        // Enabled from construction, so it takes every back press while it is registered.
        super(true);
        this.activity = mainActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        DrawerLayout drawerLayout = this.activity.findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // Go back to the configured screen, or leave when already there
        NavigationScreen navigationScreen = (NavigationScreen) AppContainer.INSTANCE.getSettings().readEnum(NavigationScreen.entries, R.string.start_menu_key, NavigationScreen.ACCESS_POINTS);
        if (navigationScreen == this.activity.getCurrentNavigationScreen()) {
            this.activity.finish();
            return;
        }
        this.activity.setCurrentNavigationScreen(navigationScreen);
        // Runs after the new screen is set, so the selection handler is called only once the
        // screen has changed.
        this.activity.onNavigationItemSelected(this.activity.getCurrentMenuItem());
    }
}
