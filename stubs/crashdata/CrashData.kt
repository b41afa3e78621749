// Stand-ins for the ad SDK crash reporter's crash body and header (y0.b is CrashBody).
package crashdata

import android.content.Context
import org.json.JSONObject

class CrashBody {
    @JvmField
    val a = JSONObject()

    fun put(key: String, value: Any?) {
        a.put(key, value)
    }

    fun a(key: String, value: Any?) = put(key, value)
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
