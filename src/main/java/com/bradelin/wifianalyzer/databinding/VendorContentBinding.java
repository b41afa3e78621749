/*
 * Inflates the vendor layout and binds its views, throwing NullPointerException when either
 * required id is missing from the inflated tree.
 */
package com.bradelin.wifianalyzer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradelin.wifianalyzer.R;

/**
 * Holds the search field and the vendor list.
 */
public final class VendorContentBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText vendorSearch;
    public final ListView vendorList;

    public VendorContentBinding(LinearLayout rootView, EditText vendorSearch, ListView vendorList) {
        this.rootView = rootView;
        this.vendorSearch = vendorSearch;
        this.vendorList = vendorList;
    }

    @NonNull
    public static VendorContentBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The view is not attached to the parent, so the caller must add the returned root itself.
        View inflate = layoutInflater.inflate(R.layout.vendor_content, viewGroup, false);
        // missingId is both the lookup id and the error id, so the message names the view whose
        // lookup just failed: the search field first, then the list.
        int missingId = R.id.vendor_search;
        EditText search = ViewBindings.findChildViewById(inflate, missingId);
        if (search != null) {
            missingId = R.id.vendor_list;
            ListView list = ViewBindings.findChildViewById(inflate, missingId);
            if (list != null) {
                // The root must be a LinearLayout; any other root type throws ClassCastException
                // here.
                return new VendorContentBinding((LinearLayout) inflate, search, list);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
