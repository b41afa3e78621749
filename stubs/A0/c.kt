// Stands in for the ad SDK crash reporter's context holder.
package A0

import android.content.Context
import core.AppContextHolder

class c(@JvmField val a: Context) {
    companion object {
        @JvmStatic
        fun a() = c(AppContextHolder.requireContext())
    }
}
