// H2: stand-ins for kotlinx.coroutines' internal SafeCollector (l_2) and AbortFlowException (a_2).
package H2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class l_2<T>(collector: FlowCollector<T>, @JvmField val collectContext: CoroutineContext) : FlowCollector<T> by collector {
    fun releaseIntercepted() {}
}

class a_2(@JvmField val a: Any) : java.util.concurrent.CancellationException("Flow aborted by its collector")
