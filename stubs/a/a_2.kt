// a.a_2.G: Okio's Options.of under its short name.
package a

import okio.ByteString
import okio.Options

object a_2 {
    @JvmStatic
    fun G(vararg byteStrings: ByteString?): Options = Options.of(*Array(byteStrings.size) { byteStrings[it]!! })
}
