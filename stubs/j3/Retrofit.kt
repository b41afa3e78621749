// j3: i_2, n_2, m_2 and Z_2 stand in for Retrofit's private CallCancelCompletableFuture,
// ExecutorCallbackCall, its callback Runnables and Utils.throwIfFatal.
package j3

import app.wifi.layout.WifiFlexHelper
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import retrofit2.Call
import retrofit2.Callback

class i_2<T>(private val call: Call<T>) : CompletableFuture<T>() {
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        if (mayInterruptIfRunning) call.cancel()
        return super.cancel(mayInterruptIfRunning)
    }
}

class n_2<T>(@JvmField val a: Executor, private val delegate: Call<T>) : Call<T> by delegate {
    override fun enqueue(callback: Callback<T>) =
        delegate.enqueue(WifiFlexHelper(this as Call<Any?>, callback as Callback<Any?>, 0) as Callback<T>)

    override fun clone(): Call<T> = n_2(a, delegate.clone())
}

class m_2(private val owner: WifiFlexHelper, private val callback: Callback<Any?>, private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        val call = owner.secondary as Call<Any?>
        if (kind == 1) callback.onFailure(call, value as Throwable)
        else if (call.isCanceled) callback.onFailure(call, IOException("Canceled"))
        else callback.onResponse(call, value as retrofit2.Response<Any?>)
    }
}

object Z_2 {
    @JvmStatic
    fun s(t: Throwable) {
        if (t is VirtualMachineError || t is ThreadDeath || t is LinkageError) throw t
    }
}

// OkHttpCall.parseResponse needs the call's response converter, which Retrofit keeps private.
fun <T> Call<T>.c(rawResponse: okhttp3.Response): retrofit2.Response<T> =
    throw UnsupportedOperationException("OkHttpCall.parseResponse is package-private in Retrofit")
