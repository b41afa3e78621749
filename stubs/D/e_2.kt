// Stands in for the kotlinx-serialization Retrofit converter's internal Serializer.FromString (its format).
package D

class e_2(@JvmField val b_3: kotlinx.serialization.StringFormat)
