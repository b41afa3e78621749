package lookup

// The vendor table: name -> its "A1:B2:C3" prefixes, and 6-hex-digit prefix -> name.
class VendorLookup(@JvmField val byName: Map<String, List<String>>, @JvmField val byPrefix: Map<String, String>)
