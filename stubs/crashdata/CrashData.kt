// Stand-ins for the ad SDK crash reporter's crash body and header.
package crashdata

import android.content.Context
import org.json.JSONObject

class CrashBody {
    @JvmField
    val json = JSONObject()

    fun put(key: String, value: Any?) {
        json.put(key, value)
    }
}

class CrashHeader(@JvmField val json: JSONObject) {
    fun putCommon(params: Map<String, Any?>) {
        for ((key, value) in params) json.put(key, value)
    }

    fun putSession(session: Any?) {
        json.put("session_id", session)
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = CrashHeader(JSONObject().put("package", context.packageName))
    }
}
