// Stand-ins for the collectors of kotlinx.coroutines' dropWhile and takeWhile (internal lambdas).
package flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DropWhileCollector(private val matched: Ref.BooleanRef, private val downstream: FlowCollector<Any?>, private val predicate: suspend (Any?) -> Boolean) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!matched.element && !predicate(value)) matched.element = true
        if (matched.element) downstream.emit(value)
    }
}

class TakeWhileCollector(private val predicate: suspend (Any?) -> Boolean, private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!predicate(value)) throw AbortFlowException(this)
        downstream.emit(value)
    }
}
