// Stand-in for the Umeng analytics SDK, which the registries here do not serve: the app only
// pre-initialises it, and without the SDK there is nothing to set up or send.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
    }
}
