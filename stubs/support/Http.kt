// Stand-ins for OkHttp's internal Util constants and thread factory, used by AdEventRouter kind 2.
package support

import java.util.concurrent.ThreadFactory

object HttpUtil {
    @JvmField
    val emptyBytes = ByteArray(0)
    const val clientName = "OkHttp"
}

class NamedThreadFactory(private val name: String, private val daemon: Boolean) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(r, name).also { it.isDaemon = daemon }
}
