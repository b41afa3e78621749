/*
 * Inflates the graph screen layout and binds its flipper, navigation button bar and swipe-refresh
 * view. It fails fast when the inflated tree lacks any of the twelve child ids it requires.
 * inflate walks those ids in order and either builds the binding from the root and the three kept
 * views, or throws. getRoot then returns that root.
 */
package com.bradelin.wifianalyzer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradelin.wifianalyzer.R;

public final class GraphContentBinding implements ViewBinding {
    public final ButtonBarLayout buttonBar;
    public final ViewFlipper flipper;
    public final LinearLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * The constructor takes the views as given and checks nothing; inflate is the path that
     * guarantees they are non-null.
     */
    public GraphContentBinding(LinearLayout linearLayout, ViewFlipper viewFlipper, ButtonBarLayout buttonBarLayout, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = linearLayout;
        this.flipper = viewFlipper;
        this.buttonBar = buttonBarLayout;
        this.swipeRefresh = swipeRefreshLayout;
    }

    @NonNull
    public static GraphContentBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller must
        // add the returned root to a container itself.
        View inflate = layoutInflater.inflate(R.layout.graph_content, viewGroup, false);
        // Id of the required child being checked, reported when it is missing
        int missingId = R.id.graph_flipper;
        // Children are checked in a fixed order, and the first absent one stops the search. For
        // example, if the first Button (R.id.graph_navigation_set1) is missing, the message names that id and no
        // later view is looked up.
        ViewFlipper viewFlipper = ViewBindings.findChildViewById(inflate, R.id.graph_flipper);
        if (viewFlipper != null) {
            missingId = R.id.graph_navigation;
            ButtonBarLayout buttonBarLayout = ViewBindings.findChildViewById(inflate, R.id.graph_navigation);
            if (buttonBarLayout != null) {
                missingId = R.id.graph_navigation_line1;
                // The two navigation lines and the seven set buttons are only checked for
                // presence; their views are not stored in the binding.
                if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_line1) != null) {
                    missingId = R.id.graph_navigation_line2;
                    if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_line2) != null) {
                        missingId = R.id.graph_navigation_set1;
                        if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_set1) != null) {
                            missingId = R.id.graph_navigation_set2;
                            if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_set2) != null) {
                                missingId = R.id.graph_navigation_set3;
                                if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_set3) != null) {
                                    missingId = R.id.graph_navigation_set4;
                                    if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_set4) != null) {
                                        missingId = R.id.graph_navigation_set5;
                                        if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_set5) != null) {
                                            missingId = R.id.graph_navigation_set6;
                                            if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_set6) != null) {
                                                missingId = R.id.graph_navigation_set7;
                                                if (ViewBindings.findChildViewById(inflate, R.id.graph_navigation_set7) != null) {
                                                    missingId = R.id.graph_refresh;
                                                    // The refresh view is the last required child;
                                                    // reaching it means all eleven earlier lookups
                                                    // succeeded.
                                                    SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(inflate, R.id.graph_refresh);
                                                    if (swipeRefreshLayout != null) {
                                                        // The inflated root is cast to LinearLayout, so a
                                                        // layout whose root has another type fails here with
                                                        // ClassCastException rather than with the
                                                        // missing-view message.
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
        // Reached when any lookup returns null. getResourceName gives the full package:type/entry
        // name, so a missing refresh view yields "Missing required view with ID:
        // <package>:id/graph_refresh".
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
