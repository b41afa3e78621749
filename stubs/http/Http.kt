// http: the factories, the client and the calls stand in for Retrofit's factories (here handed
// GdtRewardListener in Retrofit's place) and OkHttp's internal RealCall / AsyncCall, which
// AdEventRouter kind 2 dispatches.
package http

import app.ads.AdEventRouter
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicInteger
import reward.GdtRewardListener

abstract class CallAdapterFactory {
    abstract fun get(returnType: Type?, annotations: Array<Annotation>?): retrofit2.CallAdapter<*, *>?
}

abstract class ConverterFactory {
    open fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?, methodAnnotations: Array<Annotation>?, retrofit: GdtRewardListener): retrofit2.Converter<*, *>? = null

    open fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: GdtRewardListener): retrofit2.Converter<*, *>? = null
}

class HttpClient(@JvmField val dispatcher: AdEventRouter)

class HttpCall(@JvmField val client: HttpClient) {
    @JvmField
    var error: IOException? = null

    fun closeWithError(e: IOException) {
        error = e
    }
}

class AsyncHttpCall(@JvmField val call: HttpCall, @JvmField val responseCallback: Any?) : Runnable {
    @JvmField
    val callsPerHost = AtomicInteger()

    // There is no transport here: the call only leaves the dispatcher.
    override fun run() = call.client.dispatcher.finishAsyncCall(this)
}
