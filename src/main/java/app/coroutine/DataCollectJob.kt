/*
 * Wraps the repository's DataStore data flow in a DelegatingAdapter of kind 1 and returns the
 * result of c3.d.o on it.
 */
package app.coroutine

import D2.w_2
import app.adapter.DelegatingAdapter
import app.store.DataStoreHolder

/**
 * storeHolder must be a DataStoreHolder, or the cast throws.
 */
class DataCollectJob(private val jumpJob: DataRepository) : suspend (w_2) -> Any? {
    override suspend fun invoke(scope: w_2): Any? {
        return c3.d.o(
            DelegatingAdapter(
                (jumpJob.storeHolder as DataStoreHolder).dataStore.data,
                1
            )
        )
    }
}
