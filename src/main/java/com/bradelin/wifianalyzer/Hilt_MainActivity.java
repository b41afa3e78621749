/*
 * Base activity that builds its component holder lazily, ties it to the activity lifecycle, and
 * supplies a view-model factory built from an entry point. getComponent and onCreate both go
 * through getComponentManager, so whichever runs first creates the holder. onCreate keeps the
 * holder's creation-extras object, and onDestroy clears its extras.
 */
package com.bradelin.wifianalyzer;

import hooks.ContextAvailableListener;

import dispatch.ActivityEntryPoint;
import dispatch.StoreHolder;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ui2.ViewModelEntryPoint;

import app.wifi.layout.WifiFlexHelper;

import managers.ActivityComponentHolder;
import managers.CreationExtrasHolder;

import components.ComponentProvider;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import keys.ViewModelKeys;

import entrypoints.EntryPointLookup;

public abstract class Hilt_MainActivity extends AppCompatActivity implements ComponentProvider {
    public CreationExtrasHolder creationExtrasHolder;
    /**
     * Volatile so that the unlocked first check in getComponentManager sees a fully built holder
     * written by another thread.
     */
    public volatile ActivityComponentHolder componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_MainActivity() {
        // Registered in the constructor because the activity calls these listeners as its context
        // becomes ready during onCreate; registering any later would miss that event.
        addOnContextAvailableListener(new ContextAvailableListener(this, 1));
    }

    @Override
    public final Object getComponent() {
        return getComponentManager().getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework's default factory together with the store and factory taken from the
        // activity entry point into one Hilt factory.
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        StoreHolder storeHolder = ((ViewModelEntryPoint) EntryPointLookup.get(ActivityEntryPoint.class, this)).getStoreHolder();
        // Throws NullPointerException here if the default factory is null, before it is passed on.
        defaultViewModelProviderFactory.getClass();
        WifiFlexHelper factory = storeHolder.factory;
        ViewModelKeys store = storeHolder.store;
        return new HiltViewModelFactory(store, defaultViewModelProviderFactory, factory);
    }

    // Lazily creates the component holder, double-checked under the lock.
    public final ActivityComponentHolder getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentHolder(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only an application that is a ComponentProvider gets the extras set up; otherwise the
        // field stays null and onDestroy clears nothing.
        if (getApplication() instanceof ComponentProvider) {
            CreationExtrasHolder holder = getComponentManager().getCreationExtrasHolder();
            this.creationExtrasHolder = holder;
            // Extras already present are kept; only a holder with no extras receives this
            // activity's default creation extras.
            if (holder.extras == null) {
                holder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CreationExtrasHolder creationExtrasHolder = this.creationExtrasHolder;
        if (creationExtrasHolder != null) {
            creationExtrasHolder.extras = null;
        }
    }
}
