// Stand-ins for the ad SDK crash reporter's assembler, session context and battery receiver.
package crash

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import battery.BatteryInfo
import crashconfig.CrashType
import crashdata.CrashBody
import java.util.UUID

class CrashAssembler(
    @JvmField val type: CrashType,
    @JvmField val context: Context,
    @JvmField val crashContext: CrashContext,
    @JvmField val battery: BatteryInfo,
    @JvmField val kind: Int,
) {
    fun fillCommon(body: CrashBody) {
        body.put("battery", battery.level)
    }
}

class CrashContext(@JvmField val context: Context) {
    private val session = UUID.randomUUID().toString()

    fun sessionInfo() = session
}

class BatteryReceiver(private val info: BatteryInfo) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        info.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    }
}
