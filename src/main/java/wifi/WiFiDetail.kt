/*
 * Models one scanned access point. from() turns a ScanResult and the current WifiInfo into
 * identity, signal, security and connection parts, deriving band, channel, strength, security
 * types and channel width on the way. Equality and hashing use only the SSID and BSSID, so the
 * same access point seen in two scans compares equal.
 */
package wifi

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import band.FrequencyBand
import band.WiFiChannel

typealias WiFiEntry = WiFiDetail

enum class SecurityType(private vararg val tokens: String) {
    /**
     * Matching looks for substrings in the uppercased capabilities. For example,
     * "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives {WPA, WPA2}, and "[RSN-PSK-CCMP]" gives {WPA2}.
     */
    NONE, WPS("WPS"), WEP("WEP"), WPA("WPA-", "[WPA]"), WPA2("WPA2", "RSN-"), WPA3("WPA3", "SAE");

    companion object {
        @JvmStatic
        fun findAll(capabilities: String?): Set<SecurityType> {
            val text = capabilities.orEmpty().uppercase()
            val found = entries.filter { type -> type.tokens.any { it in text } }.toSet()
            // When no token is found the result is {NONE}, so the set is never empty; NONE has no
            // tokens and is never matched directly.
            return found.ifEmpty { setOf(NONE) }
        }
    }
}

enum class Strength {
    ZERO, ONE, TWO, THREE, FOUR;

    companion object {
        private const val MIN_RSSI = -100
        private const val MAX_RSSI = -55

        @JvmStatic
        fun of(level: Int): Strength = when {
            level <= MIN_RSSI -> ZERO
            level >= MAX_RSSI -> FOUR
            else -> entries[(level - MIN_RSSI) * (entries.size - 1) / (MAX_RSSI - MIN_RSSI)]
        }
    }
}

data class WiFiIdentifier(val ssid: String, val bssid: String) {
    /**
     * An empty SSID is shown as "***".
     */
    val title: String get() = "${ssid.ifEmpty { "***" }} ($bssid)"
}

class WiFiSignal(val frequency: Int, val level: Int, val width: Int) {
    val band: FrequencyBand? = FrequencyBand.of(frequency)
    /**
     * An unknown band or frequency gives WiFiChannel.UNKNOWN, which channelLabel() shows as "-".
     */
    val channel: WiFiChannel = band?.channels?.channelByFrequency(frequency) ?: WiFiChannel.UNKNOWN
    val strength: Strength get() = Strength.of(level)

    fun channelLabel(): String = if (channel == WiFiChannel.UNKNOWN) "-" else channel.channel.toString()
}

class WiFiSecurity(val capabilities: String) {
    val types: Set<SecurityType> = SecurityType.findAll(capabilities)
}

class WiFiConnection(private val connected: Boolean, val linkSpeed: Int) {
    fun isConnected(): Boolean = connected
}

class WiFiAdditional(val vendorName: String, val connection: WiFiConnection)

class WiFiDetail(
    val identity: WiFiIdentifier,
    val signal: WiFiSignal,
    val security: WiFiSecurity,
    val info: WiFiAdditional,
) {
    override fun equals(other: Any?): Boolean = other is WiFiDetail && identity == other.identity

    override fun hashCode(): Int = identity.hashCode()

    override fun toString(): String = identity.title

    companion object {
        /**
         * Indexed by ScanResult.channelWidth: 0 gives 20 MHz, 1 gives 40, 2 gives 80, 3 gives 160,
         * 4 (80+80) gives 80 and 5 gives 320. Any other value falls back to 20.
         */
        private val WIDTHS = intArrayOf(20, 40, 80, 160, 80, 320)

        @JvmStatic
        fun from(result: ScanResult, connection: WifiInfo?, vendorName: String): WiFiDetail {
            val bssid = result.BSSID.orEmpty()
            // The BSSID is compared ignoring case; a null connection or a null bssid means not
            // connected.
            val connected = connection?.bssid?.equals(bssid, ignoreCase = true) == true
            return WiFiDetail(
                WiFiIdentifier(result.SSID.orEmpty(), bssid),
                WiFiSignal(result.frequency, result.level, WIDTHS.getOrElse(result.channelWidth) { 20 }),
                WiFiSecurity(result.capabilities.orEmpty()),
                WiFiAdditional(vendorName, WiFiConnection(connected, if (connected) connection!!.linkSpeed else -1)),
            )
        }
    }
}
