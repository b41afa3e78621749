// Stand-in for the ad SDK crash reporter's battery state.
package battery

class BatteryInfo {
    @Volatile
    @JvmField
    var level = -1
}
