// Stands in for the kotlinx-serialization Retrofit converter's internal Serializer.FromString (its format).
package serialization

/**
 * Unlike the converter's class, this only holds the format and converts no bodies.
 */
class FromStringSerializer(@JvmField val format: kotlinx.serialization.StringFormat)
