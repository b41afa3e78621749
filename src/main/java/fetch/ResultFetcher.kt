/*
 * Gives subclasses two ways to run a fetch on the dispatcher passed to the constructor. toFlow
 * collects the FetchListener flow from createListener and turns any upstream error into the fixed
 * 80005 Failure. fetchSafely calls fetch directly. It wraps the result in Success, or turns any
 * Exception other than cancellation into that same Failure. Subclasses only supply fetch and
 * createListener, and neither path passes ordinary errors on to the caller.
 */
package fetch

import app.core.FetchListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import outcome.ErrorInfo
import outcome.Failure
import outcome.Outcome
import outcome.Success

/**
 * 结果获取器抽象类
 */
abstract class ResultFetcher(
    val coroutineDispatcher: CoroutineDispatcher
) {
    
    abstract suspend fun fetch(context: Any?): Any?
    
    abstract fun createListener(context: Any?): FetchListener
    
    fun toFlow(context: Any?): Flow<Any?> {
        val listener = createListener(context)
        val errorHandler = ErrorHandlerLambda()
        // flowOn is placed after catch, so the listener's emissions and the error handler both run
        // on coroutineDispatcher, while the collector stays in the caller's context.
        return listener.catch(errorHandler).flowOn(coroutineDispatcher)
    }
    
    suspend fun fetchSafely(context: Any?): Outcome {
        // Any Exception thrown during fetch, except cancellation, becomes the fixed 80005 Failure,
        // and the original cause is not kept.
        return try {
            withContext(coroutineDispatcher) {
                // FetchLambda only binds context, so this amounts to calling fetch(context) inside
                // the dispatcher switch.
                val result = FetchLambda(context = context, fetchFunction = { fetch(context) }).invoke()
                Success(result)
            }
        } catch (e: CancellationException) {
            // This catch comes before the general Exception branch, so coroutine cancellation
            // keeps propagating instead of becoming a Failure.
            throw e
        } catch (e: Exception) {
            Failure(
                ErrorInfo(
                    code = 80005,
                    message = "\u6267\u884c\u5931\u8d25"
                )
            )
        }
    }
}
