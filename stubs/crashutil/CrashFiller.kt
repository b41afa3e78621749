// Stand-in for the ad SDK crash reporter's extra-field filler.
package crashutil

import crashconfig.CrashType
import crashdata.CrashBody
import crashdata.CrashHeader

object CrashFiller {
    @JvmStatic
    fun fillExtra(body: CrashBody, header: CrashHeader, type: CrashType) {
        body.put("crash_type", type.name)
    }
}
