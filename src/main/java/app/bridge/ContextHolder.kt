package app.bridge

import android.content.Context

// Holds a Context for the checks and reporters that are built from one.
class ContextHolder(@JvmField val context: Context)
