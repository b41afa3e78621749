/*
 * Wraps the DataStore data flow in a kind-2 MultiAdapter, whose collect forwards values through a
 * ForwardingCollector, then returns the result of c3.d.o on it.
 */
package app.coroutine

import D2.w_2
import app.bridge.MultiAdapter
import app.store.DataStoreHolder

class DataLoadJob(private val jumpJob: DataRepository) : suspend (w_2) -> Any? {
    override suspend fun invoke(scope: w_2): Any? {
        return c3.d.o(
            MultiAdapter(
                (jumpJob.storeHolder as DataStoreHolder).dataStore.data,
                2
            )
        )
    }
}
