/*
 * Defines filters that turn their selected values into a WiFiDetail predicate. The SSID filter
 * matches text, and the enum filter combines one ActionHandler per selected value under a kind 10
 * handler.
 */
package settings

import app.ui.ActionHandler
import kotlin.enums.EnumEntries
import wifi.WiFiDetail

// One filter: its selected values and the predicate a WiFiDetail must pass.
interface FlagEntry {
    var values: Set<*>?

    fun predicate(): (WiFiDetail) -> Boolean
}

// The SSID filter: a detail passes when its SSID contains any value; no value passes all.
class DefaultFlag : FlagEntry {
    override var values: Set<*>? = null

    override fun predicate(): (WiFiDetail) -> Boolean {
        // Values are turned into strings and blank ones are dropped. For example, {"home", " "}
        // keeps only "home", which passes "my-home" and rejects "office"; the match is
        // case-sensitive.
        val texts = values.orEmpty().map { it.toString() }.filter { it.isNotBlank() }
        if (texts.isEmpty()) return { true }
        return { detail -> texts.any { detail.identity.ssid.contains(it) } }
    }
}

// An enum-set filter; kind 2 = band, 1 = strength, 0 = security. Selecting every entry passes all.
class EnumFlag(override var values: Set<*>?, private val entries: EnumEntries<*>, private val kind: Int) : FlagEntry {
    override fun predicate(): (WiFiDetail) -> Boolean {
        val selected = values.orEmpty()
        // A null selection counts as empty. Selecting every entry returns pass-all without
        // building any handler.
        if (selected.containsAll(entries)) return { true }
        // Maps the filter kind to a handler kind: band gives 9, strength gives 12, security gives
        // 11.
        val handlerKind = when (kind) {
            2 -> 9
            1 -> 12
            else -> 11
        }
        val any = ActionHandler(ArrayList(selected.map { ActionHandler(it, handlerKind) }), 10)
        return { any(it) as Boolean }
    }
}
