// Stands in for the standard library's internal CoroutineSingletons (its suspension marker).
package k2

object a_2 {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
