/*
 * Stores enum sets as ordinal strings and maps an ordinal back to its constant.
 */
package app.core

import kotlin.enums.EnumEntries

// Enum preferences are stored as ordinal strings.
fun ordinalStrings(values: Set<Enum<*>>): Set<String> = values.mapTo(LinkedHashSet()) { it.ordinal.toString() }

/**
 * An ordinal outside entries, such as 5 with 3 entries or -1, yields defaultValue.
 */
fun enumAt(entries: EnumEntries<*>, ordinal: Int, defaultValue: Enum<*>): Enum<*> = entries.getOrElse(ordinal) { defaultValue }
