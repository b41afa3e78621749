// Stands in for the ad SDK crash reporter's helpers that add device, memory and thread info to the
// crash JSON (R8 put them in one host class with other statics).
package crashutil

import android.app.ActivityManager
import android.os.Build
import org.json.JSONObject

object CrashInfo {
    @JvmStatic
    fun putDeviceInfo(json: JSONObject) {
        json.put("os_version", Build.VERSION.RELEASE).put("device_model", Build.MODEL)
    }

    @JvmStatic
    fun putMemoryInfo(json: JSONObject, manager: ActivityManager) {
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        json.put("avail_mem", info.availMem).put("low_mem", info.lowMemory)
    }

    @JvmStatic
    fun putThreadInfo(json: JSONObject, manager: ActivityManager?) {
        json.put("pid", android.os.Process.myPid()).put("thread_count", Thread.activeCount())
    }
}
