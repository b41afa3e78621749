/*
 * Binding that keeps a ConstraintLayout root and a FrameLayout content frame, both supplied to the
 * constructor; getRoot returns that root.
 */
package com.bradelin.wifianalyzer.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLauncherBinding implements ViewBinding {

    public final FrameLayout contentFrame;

    public final ConstraintLayout rootView;

    /**
     * Neither argument is checked, so a null root makes getRoot return null.
     */
    public ActivityLauncherBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout) {
        this.rootView = constraintLayout;
        this.contentFrame = frameLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
