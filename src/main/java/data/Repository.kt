/*
 * Wraps one SharedPreferences for boolean reads and writes, and keeps tracked ad reports in memory
 * in the order they arrive.
 */
package data

import android.content.SharedPreferences
import app.report.AdReportParams

/**
 * A repository over one preferences file: flags for the preferences and ad-consent roles, and the
 * ad reports that the ads-tracker role receives.
 */
class Repository(private val store: SharedPreferences) {
    /**
     * The reports are never persisted: the list grows with each track() call and is gone with the
     * object.
     */
    val records = mutableListOf<AdReportParams>()

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = store.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = store.edit().putBoolean(key, value).apply()

    fun track(params: AdReportParams) {
        records.add(params)
    }
}
