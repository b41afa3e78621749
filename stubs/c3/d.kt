// c3.d.g: stands in for kotlinx.coroutines' internal catchImpl: collects the flow and returns the
// upstream exception instead of throwing it.
package c3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

object d {
    @JvmStatic
    suspend fun g(flow: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
        var failure: Throwable? = null
        flow.catch { failure = it }.collect(collector)
        return failure
    }
}
