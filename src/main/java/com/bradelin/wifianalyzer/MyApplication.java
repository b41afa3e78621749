/*
 * Application setup: builds the component once, enables dynamic colors, applies the saved
 * night-mode theme, and pre-initializes the UMConfigure SDK with a channel string.
 */
package com.bradelin.wifianalyzer;

import app.ui2.AppInitializer;

import callbacks.IndexedSupplier;

import managers.LazyComponentHolder;

import components.ComponentProvider;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.material.color.DynamicColors;
import com.umeng.commonsdk.UMConfigure;

public final class MyApplication extends Application implements ComponentProvider {

    /**
     * Holds the component lazily; getComponent and injectOnce both read it through this holder.
     */
    public final LazyComponentHolder componentHolder = new LazyComponentHolder(new IndexedSupplier(this, 5));
    public boolean injected = false;

    @Override
    public final Object getComponent() {
        return this.componentHolder.getComponent();
    }

    // Sets up the component once, then runs the framework's onCreate.
    public final void injectOnce() {
        if (!this.injected) {
            this.injected = true;
            ((AppInitializer) this.componentHolder.getComponent()).getClass();
        }
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        // injectOnce also calls super.onCreate, so this method must not call it again; the
        // injected flag guards only the component read, not that call.
        injectOnce();
        DynamicColors.applyToActivitiesIfAvailable(this);
        String theme = String.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.theme_key), getString(R.string.theme_default)));
        // Maps the saved theme value: "0" selects night mode and "1" day mode. Anything else,
        // including "null" from String.valueOf on a missing string, follows the system.
        if (theme.equals("0")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (theme.equals("1")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        // The channel argument is the channel string resource with the fixed prefix 1009_ in
        // front.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "1009_" + getString(R.string.channel));
    }
}
