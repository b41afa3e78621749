/*
 * Binding for the main content layout with no views; getRoot always returns null.
 */
package com.bradelin.wifianalyzer.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class MainContentBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return null;
    }
}
