/*
 * Turns ad events into AdReportParams sent to the adsTracker repository, and keeps the reward flag
 * in the preferences repository. Every report method fills the same seven fields in the same
 * order. They differ only in where the type name, status and error fields come from.
 */
package com.belvinex.shared.viewmodel

import android.app.Application
import ads.AdConfig
import androidx.lifecycle.AndroidViewModel
import app.ads.AdType
import app.report.AdReportParams
import app.tracking.AdAction
import data.Repository

/** Ad state and ad reporting: each report becomes an [AdReportParams] for the ads tracker. */
open class AdViewModel(
    application: Application,
    val preferences: Repository,
    val adConsent: Repository,
    val adsTracker: Repository,
    val adConfig: AdConfig
) : AndroidViewModel(application) {
    var isRewardShowing = false

    fun reportEvent(adType: AdType, action: AdAction, posId: String?, requestId: String?, platformCode: String) {
        // Plain events carry error code 0 and no message.
        adsTracker.track(AdReportParams(adType.code, action.status, 0, null, posId, requestId, platformCode))
    }

    fun reportFailure(adType: AdType, action: AdAction, errorCode: Int?, errorMsg: String?, posId: String?, requestId: String?, platformCode: String) {
        // A null errorCode is recorded as 0, the same as a plain event.
        adsTracker.track(AdReportParams(adType.code, action.status, errorCode ?: 0, errorMsg, posId, requestId, platformCode))
    }

    /** A filled request; the tracker's record has no place for [ecpm] and the network's [adRequestId]. */
    fun reportRequest(platformCode: String, posId: String?, ecpm: String?, adRequestId: String?, adTypeName: String, requestId: String?) {
        // The status always comes from AdAction.REQUEST, and the type is the raw name passed in
        // rather than an AdType code.
        adsTracker.track(AdReportParams(adTypeName, AdAction.REQUEST.status, 0, null, posId, requestId, platformCode))
    }

    fun updateRewardState(rewarded: Boolean) {
        // Each call overwrites the value under REWARD_KEY, so a reader of that key sees the last
        // call's value.
        preferences.putBoolean(REWARD_KEY, rewarded)
    }

    companion object {
        const val REWARD_KEY = "reward_state"
    }
}
