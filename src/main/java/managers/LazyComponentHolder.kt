/*
 * Calls the supplier at most once, synchronized, on the first read of component.
 */
package managers

/** Builds its component once, on first use, from [supplier]. */
class LazyComponentHolder(supplier: () -> Any) {
    val component: Any by lazy(supplier)
}
