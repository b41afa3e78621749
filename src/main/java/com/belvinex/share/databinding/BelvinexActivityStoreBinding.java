/*
 * Holds the store screen's root FrameLayout for view binding; there is no inflate or bind method,
 * so the creator passes in a view that is already built, and getRoot returns that same view.
 */
package com.belvinex.share.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The store screen: a FrameLayout that holds the store's fragments.
 */
public final class BelvinexActivityStoreBinding implements ViewBinding {
    public final FrameLayout rootView;

    public BelvinexActivityStoreBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final FrameLayout getRoot() {
        return this.rootView;
    }
}
