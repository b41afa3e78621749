// Stands in for kotlinx.coroutines' internal catchImpl: collects the flow and returns the upstream
// exception instead of throwing it.
package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

suspend fun catchImpl(flow: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
    var failure: Throwable? = null
    flow.catch { failure = it }.collect(collector)
    return failure
}
