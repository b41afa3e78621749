// Stand-in for Moshi's private JsonUtf8Writer.REPLACEMENT_CHARS: the JSON escape of each ASCII char.
package json

object JsonEscapes {
    @JvmField
    val REPLACEMENT_CHARS = arrayOfNulls<String>(128).also {
        for (i in 0 until 32) it[i] = "\\u%04x".format(i)
        it['"'.code] = "\\\""
        it['\\'.code] = "\\\\"
        it['\t'.code] = "\\t"
        it['\b'.code] = "\\b"
        it['\n'.code] = "\\n"
        it['\r'.code] = "\\r"
        it[12] = "\\f"
    }
}
