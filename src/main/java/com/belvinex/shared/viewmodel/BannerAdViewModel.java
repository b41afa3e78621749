/*
 * A final AdViewModel subtype that declares no fields or methods of its own, only a constructor.
 */
package com.belvinex.shared.viewmodel;

import android.app.Application;

import ads.AdConfig;

import data.Repository;

public final class BannerAdViewModel extends AdViewModel {
    public BannerAdViewModel(Application application, Repository preferences, Repository adConsent,
                             Repository adsTracker, AdConfig adConfig) {
        // Passes all five arguments to AdViewModel unchanged and in the same order.
        super(application, preferences, adConsent, adsTracker, adConfig);
    }
}
