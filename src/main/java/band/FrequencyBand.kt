/*
 * Models each Wi-Fi band as a WiFiChannels table. The table holds a channel range first..last, a
 * function from channel number to MHz, the default and per-country allowed channels, and the
 * channel pairs a graph shows. Every lookup builds its channel through channelOf, so a number
 * outside the range becomes WiFiChannel.UNKNOWN.
 */
package band

/*
 * The Wi-Fi bands and their channel tables.
 * FrequencyBand.channels: WiFiChannels of the band
 *   channelOf(number) / channelByFrequency(mhz): the band's channel, else WiFiChannel.UNKNOWN
 *   wiFiChannelByNumber(number, range): that channel when within range (inclusive), else UNKNOWN
 *   isChannelAllowed(number, countryCode) / allowedChannels(countryCode): the country's channels
 *   graphRanges: the (first, last) channel pairs a graph shows, in order
 * FrequencyBand.of(frequency): the band holding a frequency in MHz, or null.
 */
typealias Band = FrequencyBand

data class WiFiChannel(val channel: Int, val frequency: Int) {
    companion object {
        @JvmField
        val UNKNOWN = WiFiChannel(0, 0)
    }
}

class WiFiChannels(
    private val first: Int,
    private val last: Int,
    private val frequencyOf: (Int) -> Int,
    private val defaultChannels: List<Int>,
    private val countryChannels: Map<String, List<Int>>,
    ranges: List<Pair<Int, Int>>,
) {
    val graphRanges: List<Pair<WiFiChannel, WiFiChannel>> = ranges.map { channelOf(it.first) to channelOf(it.second) }

    /**
     * In GHZ2, channel 6 gives 2407 + 30 = 2437 MHz and 14 gives 2484, while 15 is out of range
     * and gives UNKNOWN.
     */
    fun channelOf(number: Int): WiFiChannel =
        if (number in first..last) WiFiChannel(number, frequencyOf(number)) else WiFiChannel.UNKNOWN

    /**
     * Scans first..last in order: GHZ5 at 5180 MHz finds 36 (5000 + 5 × 36), while 5182 matches no
     * channel.
     */
    fun channelByFrequency(frequency: Int): WiFiChannel =
        (first..last).firstOrNull { frequencyOf(it) == frequency }?.let { channelOf(it) } ?: WiFiChannel.UNKNOWN

    /**
     * Both bounds are inclusive: with the pair 32 to 64, 64 returns its channel and 68 returns
     * UNKNOWN.
     */
    fun wiFiChannelByNumber(number: Int, range: Pair<WiFiChannel, WiFiChannel>): WiFiChannel =
        if (number in range.first.channel..range.second.channel) channelOf(number) else WiFiChannel.UNKNOWN

    /**
     * The code is upper-cased first, so us finds the US list, and a country absent from the map
     * gets defaultChannels.
     */
    fun allowedChannels(countryCode: String): List<Int> = countryChannels[countryCode.uppercase()] ?: defaultChannels

    fun isChannelAllowed(number: Int, countryCode: String): Boolean = number in allowedChannels(countryCode)
}

/**
 * Every fourth channel from the start, so steps(36, 64) is 36, 40, … 64.
 */
private fun steps(from: Int, to: Int) = (from..to step 4).toList()

private val GHZ5_EU = steps(36, 64) + steps(100, 140)
private val GHZ5_US = steps(36, 64) + steps(100, 144) + steps(149, 165)

enum class FrequencyBand(@JvmField val channels: WiFiChannels) {
    GHZ2(WiFiChannels(1, 14, { if (it == 14) 2484 else 2407 + 5 * it }, (1..13).toList(),
        mapOf("US" to (1..11).toList(), "CA" to (1..11).toList(), "TW" to (1..11).toList(), "JP" to (1..14).toList()),
        listOf(1 to 14))),
    GHZ5(WiFiChannels(32, 177, { 5000 + 5 * it }, GHZ5_EU,
        mapOf("US" to GHZ5_US, "CA" to GHZ5_US, "JP" to steps(36, 64) + steps(100, 144),
            "CN" to steps(36, 64) + steps(149, 165)),
        listOf(32 to 64, 96 to 144, 149 to 177))),
    GHZ6(WiFiChannels(1, 233, { 5950 + 5 * it }, steps(1, 93),
        mapOf("US" to steps(1, 233), "CA" to steps(1, 233), "CN" to emptyList()),
        listOf(1 to 77, 81 to 157, 161 to 233)));

    companion object {
        @JvmStatic
        fun of(frequency: Int): FrequencyBand? = when (frequency) {
            in 2400..2500 -> GHZ2
            in 5150..5895 -> GHZ5
            in 5925..7125 -> GHZ6
            else -> null
        }
    }
}
