// Stand-ins for kotlinx.coroutines' internal SafeCollector and AbortFlowException.
package flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits straight through, without the emission-context check that kotlinx's SafeCollector makes
 * before each value.
 */
class SafeCollector<T>(collector: FlowCollector<T>, @JvmField val collectContext: CoroutineContext) : FlowCollector<T> by collector {
    fun releaseIntercepted() {}
}

class AbortFlowException(@JvmField val owner: Any) : java.util.concurrent.CancellationException("Flow aborted by its collector")
