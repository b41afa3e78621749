// Stands in for the flow operator's collector (an R8-merged kotlinx lambda): hands each value downstream.
package app.store

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
