/*
 * Inflates the progress dialog layout and binds its message view, failing fast when that view is
 * missing; getRoot hands the inflated LinearLayout to whatever displays it.
 */
package com.belvinex.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradelin.wifianalyzer.R;

/**
 * The progress dialog: a spinner and its message.
 */
public final class BelvinexDialogProgressBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView message;

    public BelvinexDialogProgressBinding(LinearLayout rootView, TextView message) {
        this.rootView = rootView;
        this.message = message;
    }

    @NonNull
    public static BelvinexDialogProgressBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflated with no parent and left unattached, so the caller decides where the root goes.
        View inflate = layoutInflater.inflate(R.layout.belvinex_dialog_progress, null, false);
        TextView message = ViewBindings.findChildViewById(inflate, R.id.message);
        if (message == null) {
            // A missing message view is a layout error, reported by its resource name instead of
            // producing a binding with a null field.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.message)));
        }
        // The cast holds only while the layout's root element is a LinearLayout.
        return new BelvinexDialogProgressBinding((LinearLayout) inflate, message);
    }

    @Override
    @NonNull
    public final LinearLayout getRoot() {
        return this.rootView;
    }
}
