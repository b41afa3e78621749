// Stand-in for the ad SDK crash reporter's global application context.
package core

import android.content.Context

object AppContextHolder {
    @JvmField
    var context: Context? = null

    @JvmStatic
    fun requireContext(): Context = checkNotNull(context) { "AppContextHolder has no context" }
}
