/*
 * Binds a context to a suspend fetch function and returns a no-argument suspend lambda that calls
 * it.
 */
package fetch

/**
 * 获取数据Lambda
 */
fun FetchLambda(
    context: Any?,
    fetchFunction: suspend (Any?) -> Any?
): suspend () -> Any? {
    return {
        fetchFunction(context)
    }
}
