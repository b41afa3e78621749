// Stands in for kotlinx.serialization's internal TripleSerializer: its three element serializers.
package serialization

import kotlinx.serialization.KSerializer

/**
 * Unlike the library class, this serializes nothing and only holds the three serializers.
 */
class TripleSerializer<A, B, C>(
    val aSerializer: KSerializer<A>,
    val bSerializer: KSerializer<B>,
    val cSerializer: KSerializer<C>,
)
