// w0: stands in for the ad SDK crash reporter's helper host (d), its config (f) and device-id
// provider (e_2).
package w0

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import crashconfig.CrashConfig
import crashconfig.ProcessInfo
import java.io.File
import org.json.JSONObject

object d {
    @JvmStatic
    fun l(): String? = ProcessInfo.processName()

    @JvmStatic
    fun w(json: JSONObject) {
        json.put("os_version", Build.VERSION.RELEASE).put("device_model", Build.MODEL)
    }

    @JvmStatic
    fun M(json: JSONObject, manager: ActivityManager) {
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        json.put("avail_mem", info.availMem).put("low_mem", info.lowMemory)
    }

    @JvmStatic
    fun x(json: JSONObject, manager: ActivityManager?) {
        json.put("pid", android.os.Process.myPid()).put("thread_count", Thread.activeCount())
    }

    @JvmStatic
    fun g(context: Context) = File(context.filesDir, "crash")
}

fun interface e_2 {
    fun ud(): String?
}

class f {
    @JvmField
    var b: Any? = e_2 { CrashConfig.settings().deviceId() }

    // Applies the config before a crash file is written; this stand-in has nothing to apply.
    fun a() {}

    companion object {
        @JvmField
        val c = f()
    }
}
