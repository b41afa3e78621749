// encoding.AppCharsets: the Kotlin standard charsets under the name the code uses.
package encoding

import java.nio.charset.Charset

object AppCharsets {
    @JvmField
    val defaultCharset: Charset = Charsets.UTF_8
}
