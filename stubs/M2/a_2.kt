// M2.a_2: kotlinx.serialization's DeserializationStrategy under its short name.
package M2

typealias a_2 = kotlinx.serialization.DeserializationStrategy<Any?>
