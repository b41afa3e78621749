/*
 * Casts an owner to ComponentProvider and its component to the requested type; either cast throws
 * on a mismatch.
 */
package entrypoints

import components.ComponentProvider

object EntryPointLookup {
    /** The component of [owner], seen as [type]. */
    @JvmStatic
    fun <T> get(type: Class<T>, owner: Any): T = type.cast((owner as ComponentProvider).component)
}
