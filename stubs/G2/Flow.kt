// G2: f and r_2 stand in for the collectors of kotlinx.coroutines' dropWhile and takeWhile (internal
// lambdas).
package G2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class f(private val matched: Ref.BooleanRef, private val downstream: FlowCollector<Any?>, private val predicate: suspend (Any?) -> Boolean) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!matched.element && !predicate(value)) matched.element = true
        if (matched.element) downstream.emit(value)
    }
}

class r_2(private val predicate: suspend (Any?) -> Boolean, private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!predicate(value)) throw H2.a_2(this)
        downstream.emit(value)
    }
}
