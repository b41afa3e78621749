package com.bradelin.wifianalyzer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps four views. Inflate also requires two LinearLayouts and seven Buttons to exist, though it
 * does not store them.
 */
public final class GraphContentBinding implements ViewBinding {
    public final ButtonBarLayout buttonBar;
    public final ViewFlipper flipper;
    public final LinearLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;

    public GraphContentBinding(LinearLayout linearLayout, ViewFlipper viewFlipper, ButtonBarLayout buttonBarLayout, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = linearLayout;
        this.flipper = viewFlipper;
        this.buttonBar = buttonBarLayout;
        this.swipeRefresh = swipeRefreshLayout;
    }

    @NonNull
    public static GraphContentBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so viewGroup only supplies layout parameters and the
        // returned root is not added to it.
        View inflate = layoutInflater.inflate(2131492932, viewGroup, false);
        // Id of the required child being checked, reported when it is missing
        int missingId = 2131296554;
        // Children are checked in a fixed order, and the first absent one stops the search. For
        // example, if the first Button (2131296558) is missing, the message names that id and no
        // later view is looked up.
        ViewFlipper viewFlipper = (ViewFlipper) ViewBindings.findChildViewById(inflate, 2131296554);
        if (viewFlipper != null) {
            missingId = 2131296555;
            ButtonBarLayout buttonBarLayout = (ButtonBarLayout) ViewBindings.findChildViewById(inflate, 2131296555);
            if (buttonBarLayout != null) {
                missingId = 2131296556;
                if (((LinearLayout) ViewBindings.findChildViewById(inflate, 2131296556)) != null) {
                    missingId = 2131296557;
                    if (((LinearLayout) ViewBindings.findChildViewById(inflate, 2131296557)) != null) {
                        missingId = 2131296558;
                        if (((Button) ViewBindings.findChildViewById(inflate, 2131296558)) != null) {
                            missingId = 2131296559;
                            if (((Button) ViewBindings.findChildViewById(inflate, 2131296559)) != null) {
                                missingId = 2131296560;
                                if (((Button) ViewBindings.findChildViewById(inflate, 2131296560)) != null) {
                                    missingId = 2131296561;
                                    if (((Button) ViewBindings.findChildViewById(inflate, 2131296561)) != null) {
                                        missingId = 2131296562;
                                        if (((Button) ViewBindings.findChildViewById(inflate, 2131296562)) != null) {
                                            missingId = 2131296563;
                                            if (((Button) ViewBindings.findChildViewById(inflate, 2131296563)) != null) {
                                                missingId = 2131296564;
                                                if (((Button) ViewBindings.findChildViewById(inflate, 2131296564)) != null) {
                                                    missingId = 2131296565;
                                                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(inflate, 2131296565);
                                                    if (swipeRefreshLayout != null) {
                                                        // The root is cast to LinearLayout, so the layout's
                                                        // top view must be one.
                                                        return new GraphContentBinding((LinearLayout) inflate, viewFlipper, buttonBarLayout, swipeRefreshLayout);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName throws instead if missingId
        // has no resource.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
