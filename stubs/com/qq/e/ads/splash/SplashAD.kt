// Stand-in for the GDT (Tencent) splash ad, whose SDK the registries here do not serve: it fills
// no ad, so a fetch reports "no ad" to its listener on the main thread and the app goes on.
package com.qq.e.ads.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.qq.e.ads.LiteAbstractAD
import com.qq.e.comm.util.AdError

class SplashAD(context: Context, val posId: String?, private val listener: SplashADListener, val fetchDelay: Int) : LiteAbstractAD() {
    fun fetchAdOnly() {
        Handler(Looper.getMainLooper()).post { listener.onNoAD(AdError(NO_FILL, "no ad: the ad SDK is not part of this build")) }
    }

    fun showFullScreenAd(container: ViewGroup?) {
    }

    companion object {
        const val NO_FILL = 5004
    }
}
