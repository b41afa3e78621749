package prefs

import android.content.SharedPreferences

/** An injected preferences file. */
class Preferences(val store: SharedPreferences)
