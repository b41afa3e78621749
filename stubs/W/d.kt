// Stands in for the ad SDK's main-thread runner.
package W

import android.os.Handler
import android.os.Looper

object d {
    @JvmStatic
    fun d(r: Runnable) {
        Handler(Looper.getMainLooper()).post(r)
    }
}
