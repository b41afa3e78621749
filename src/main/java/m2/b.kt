package m2

typealias b = kotlin.enums.EnumEntries<*>
