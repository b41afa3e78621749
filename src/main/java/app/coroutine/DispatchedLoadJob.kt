/*
 * Runs a DataLoadJob for the same repository through y_2.q with F.a.
 */
package app.coroutine

import D2.F
import D2.w_2
import D2.y_2

class DispatchedLoadJob(private val jumpJob: DataRepository) : suspend (w_2) -> Any? {
    override suspend fun invoke(scope: w_2): Any? {
        return y_2.q(DataLoadJob(jumpJob), F.a)
    }
}
