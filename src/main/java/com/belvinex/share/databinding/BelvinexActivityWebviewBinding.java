/*
 * Bundles the web view screen's root with its progress bar and WebView, so an activity reaches
 * them through fields instead of lookups. Nothing is inflated or checked here: every view comes
 * from the caller, and getRoot returns the root it was given.
 */
package com.belvinex.share.databinding;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The web view screen: a page and its loading progress.
 */
public final class BelvinexActivityWebviewBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearProgressIndicator progressIndicator;
    public final WebView webView;

    public BelvinexActivityWebviewBinding(ConstraintLayout rootView, LinearProgressIndicator progressIndicator, WebView webView) {
        this.rootView = rootView;
        this.progressIndicator = progressIndicator;
        this.webView = webView;
    }

    @Override
    @NonNull
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }
}
