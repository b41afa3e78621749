// Stands in for Retrofit's CompletableFuture ResponseCallback (an R8-merged class): kind 9 completes the
// future with the whole response.
package app.adapter

import java.util.concurrent.CompletableFuture
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DelegatingAdapter(private val target: Any?, private val kind: Int) : Callback<Any?> {
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        (target as CompletableFuture<Any?>).complete(response)
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (target as CompletableFuture<Any?>).completeExceptionally(t)
    }
}
