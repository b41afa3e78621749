/*
 * Builds a flow error handler that ignores the thrown value and emits one fixed Failure with code
 * 80005 in its place, so collectors get a value instead of an exception.
 */
package fetch

import kotlinx.coroutines.flow.FlowCollector
import outcome.ErrorInfo
import outcome.Failure

/**
 * 错误处理Lambda
 */
inline fun ErrorHandlerLambda(): suspend FlowCollector<Any?>.(Throwable) -> Unit {
    return { throwable ->
        emit(
            Failure(
                ErrorInfo(
                    code = 80005,
                    message = "\u6267\u884c\u5931\u8d25"
                )
            )
        )
    }
}
