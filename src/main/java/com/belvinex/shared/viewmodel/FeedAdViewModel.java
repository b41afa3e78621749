/*
 * A final AdViewModel subtype with the same shape as the banner one: a constructor and nothing
 * else.
 */
package com.belvinex.shared.viewmodel;

import android.app.Application;

import ads.AdConfig;

import data.Repository;

public final class FeedAdViewModel extends AdViewModel {
    public FeedAdViewModel(Application application, Repository preferences, Repository adConsent,
                           Repository adsTracker, AdConfig adConfig) {
        // Forwards every argument, unchanged, to the AdViewModel constructor.
        super(application, preferences, adConsent, adsTracker, adConfig);
    }
}
