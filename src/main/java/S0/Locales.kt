package S0

import java.util.Locale

// Locale helpers of the language setting, under the names the settings code uses.

// Matches a supported locale against the stored language tag.
class b(private val tag: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(locale: Any?): Any? = c.a(locale as Locale) == tag
}

object c {
    @JvmField
    val a: (Locale) -> String = { it.toLanguageTag() }
}

object d {
    val a: Locale get() = Locale.getDefault()

    @JvmField
    val e: List<Locale> = listOf(Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE)
}
