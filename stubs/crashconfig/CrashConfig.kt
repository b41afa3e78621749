// Stand-ins for the ad SDK crash reporter's configuration: crash types, common params, device id,
// process name, and the config applied before a crash file is written.
package crashconfig

import android.app.Application

enum class CrashType { JAVA, ANR, CUSTOM_JAVA }

class CommonParams {
    @JvmField
    val params = HashMap<String, Any?>()

    fun getParams(): Map<String, Any?> = params
}

class CrashSettings {
    @JvmField
    var id: String? = null

    fun deviceId() = id
}

object CrashConfig {
    @JvmField
    val commonParams = CommonParams()
    private val settings = CrashSettings()

    @JvmStatic
    fun settings() = settings

    // Applies the config before a crash file is written; this stand-in has nothing to apply.
    @JvmStatic
    fun applySettings() {}
}

object ProcessInfo {
    @JvmStatic
    fun processName(): String? = Application.getProcessName()
}
