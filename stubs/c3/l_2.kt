// c3.l_2: stands in for the crash reporter's file and stack helpers (R8 put them in one host class).
package c3

import android.content.Context
import android.util.Log
import java.io.File
import org.json.JSONObject

object l_2 {
    @JvmStatic
    fun w(t: Throwable?): String = Log.getStackTraceString(t)

    // The crash listeners of the reporter: none are registered here.
    @JvmStatic
    fun y(context: Context, type: String, threadName: String) {}

    @JvmStatic
    fun v(dir: File, name: String, json: JSONObject) {
        dir.mkdirs()
        File(dir, name).writeText(json.toString())
    }
}
