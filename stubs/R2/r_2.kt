// R2.r_2: kotlinx.serialization's StringFormat under its short name.
package R2

typealias r_2 = kotlinx.serialization.StringFormat
