/*
 * Inflates or binds one channel-rating row and exposes its two text views and its rating bar.
 * inflate always inflates the row unattached and then adds the root to the parent itself, so bind
 * receives the row's own root. bind checks each required view in turn and throws for the first one
 * that is missing.
 */
package com.bradelin.wifianalyzer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradelin.wifianalyzer.R;

/** The views of one channel-rating row (layout channel_rating_details). */
public final class ChannelRatingDetailsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView channelDetailSsid;
    public final TextView channelDetailBssid;
    public final RatingBar channelDetailRating;

    public ChannelRatingDetailsBinding(LinearLayout rootView, TextView channelDetailSsid, TextView channelDetailBssid, RatingBar channelDetailRating) {
        this.rootView = rootView;
        this.channelDetailSsid = channelDetailSsid;
        this.channelDetailBssid = channelDetailBssid;
        this.channelDetailRating = channelDetailRating;
    }

    @NonNull
    public static ChannelRatingDetailsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the row itself; with true, it would return the
        // parent, and the root cast in bind would apply to the parent instead.
        View root = inflater.inflate(R.layout.channel_rating_details, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelRatingDetailsBinding bind(@NonNull View root) {
        // missingId always holds the last id looked up, so the exception below names the first
        // view not found. For example, a row whose ssid view is found but whose bssid view is
        // missing reports channel_detail_bssid.
        int missingId = R.id.channel_detail_ssid;
        TextView ssid = ViewBindings.findChildViewById(root, missingId);
        if (ssid != null) {
            missingId = R.id.channel_detail_bssid;
            TextView bssid = ViewBindings.findChildViewById(root, missingId);
            if (bssid != null) {
                missingId = R.id.channel_detail_rating;
                RatingBar rating = ViewBindings.findChildViewById(root, missingId);
                if (rating != null) {
                    // The cast holds only while the layout's root element is a LinearLayout.
                    return new ChannelRatingDetailsBinding((LinearLayout) root, ssid, bssid, rating);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
