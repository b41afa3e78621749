// http: Retrofit's CallAdapter and Converter under the names the code uses; the factories, the client
// and the calls stand in for Retrofit's factories (here handed GdtRewardListener in Retrofit's place)
// and OkHttp's internal RealCall / AsyncCall, which AdEventRouter kind 2 dispatches.
package http

import app.ads.AdEventRouter
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicInteger
import reward.GdtRewardListener

typealias CallAdapter = retrofit2.CallAdapter<*, *>
typealias Converter = retrofit2.Converter<*, *>
typealias ClientOptions = java.util.concurrent.Executor

abstract class CallAdapterFactory {
    abstract fun get(returnType: Type?, annotations: Array<Annotation>?): CallAdapter?
}

abstract class ConverterFactory {
    open fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?, methodAnnotations: Array<Annotation>?, retrofit: GdtRewardListener): Converter? = null

    open fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: GdtRewardListener): Converter? = null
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
