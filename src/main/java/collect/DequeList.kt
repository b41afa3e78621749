package collect

typealias DequeList<T> = kotlin.collections.ArrayDeque<T>

object IterableOps {
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()
}

object SetOps {
    /** The elements of [from] that are not in [other]. */
    fun <T> combine(from: Set<T>, other: Set<T>): Set<T> = from - other
}
