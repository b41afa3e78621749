// h3: Okio's Buffer and ByteString under their short names, with the Buffer calls as written.
package h3

typealias h_2 = okio.Buffer
typealias k_2 = okio.ByteString

fun h_2.V(b: Int) = writeByte(b)
fun h_2.a0(s: String, begin: Int, end: Int) = writeUtf8(s, begin, end)
fun h_2.Z(s: String) = writeUtf8(s)
fun h_2.E() = readByte()
fun h_2.G(byteCount: Long) = readByteString(byteCount)
val h_2.b_3 get() = size
