/*
 * Supplies the locales the language setting offers, the current default locale, and a matcher that
 * compares a locale's language tag with a stored tag.
 */
package locale

import java.util.Locale

// Locale helpers of the language setting.

// Matches a supported locale against the stored language tag.
class LanguageTagMatcher(private val tag: String, private val kind: Int) : (Any?) -> Any? {
    /**
     * A non-Locale argument throws a ClassCastException. For example, Locale.ENGLISH gives "en"
     * and Locale.SIMPLIFIED_CHINESE gives "zh-CN".
     */
    override fun invoke(locale: Any?): Any? = LanguageTag.of(locale as Locale) == tag
}

object LanguageTag {
    @JvmField
    val of: (Locale) -> String = { it.toLanguageTag() }
}

object Locales {
    val defaultLocale: Locale get() = Locale.getDefault()

    @JvmField
    val supported: List<Locale> = listOf(Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE)
}
