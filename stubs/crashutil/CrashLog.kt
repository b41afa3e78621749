// Stands in for the crash reporter's crash-log helpers: the log directory, the crash listeners and
// the file writer (R8 put them in host classes with other statics).
package crashutil

import android.content.Context
import java.io.File
import org.json.JSONObject

object CrashLog {
    @JvmStatic
    fun logDir(context: Context) = File(context.filesDir, "crash")

    // The crash listeners of the reporter: none are registered here.
    @JvmStatic
    fun notifyListeners(context: Context, type: String, threadName: String) {}

    @JvmStatic
    fun writeFile(dir: File, name: String, json: JSONObject) {
        dir.mkdirs()
        File(dir, name).writeText(json.toString())
    }
}
