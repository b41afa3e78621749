// Stands in for Retrofit's private CallCancelCompletableFuture, ExecutorCallbackCall, the Runnables
// that deliver its callbacks, Utils.throwIfFatal and OkHttpCall.parseResponse.
package http

import app.wifi.layout.WifiFlexHelper
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import retrofit2.Call
import retrofit2.Callback

class CallCancelCompletableFuture<T>(private val call: Call<T>) : CompletableFuture<T>() {
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        if (mayInterruptIfRunning) call.cancel()
        return super.cancel(mayInterruptIfRunning)
    }
}

class ExecutorCallbackCall<T>(@JvmField val callbackExecutor: Executor, private val delegate: Call<T>) : Call<T> by delegate {
    override fun enqueue(callback: Callback<T>) =
        delegate.enqueue(WifiFlexHelper(this as Call<Any?>, callback as Callback<Any?>, 0) as Callback<T>)

    override fun clone(): Call<T> = ExecutorCallbackCall(callbackExecutor, delegate.clone())
}

class CallbackRunnable(private val owner: WifiFlexHelper, private val callback: Callback<Any?>, private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        val call = owner.secondary as Call<Any?>
        if (kind == 1) callback.onFailure(call, value as Throwable)
        else if (call.isCanceled) callback.onFailure(call, IOException("Canceled"))
        else callback.onResponse(call, value as retrofit2.Response<Any?>)
    }
}

fun throwIfFatal(t: Throwable) {
    if (t is VirtualMachineError || t is ThreadDeath || t is LinkageError) throw t
}

// OkHttpCall.parseResponse needs the call's response converter, which Retrofit keeps private.
fun <T> Call<T>.parseResponse(rawResponse: okhttp3.Response): retrofit2.Response<T> =
    throw UnsupportedOperationException("OkHttpCall.parseResponse is package-private in Retrofit")
