/*
 * Bundles unrelated helpers into one class whose behaviour depends on what `target` holds, with
 * `kind` picking the starting target and the `toString` format. Retrofit goes through it in three
 * roles: `adapt` returns a cancellable future, `onResponse`/`onFailure` resume a coroutine
 * continuation, and `convert` wraps a converted body in `Optional`. Other methods read preferences
 * (timeout, locale, enum values, Wi-Fi band), keep a cache directory and its files, write bytes
 * into a reusable `ByteBuffer`, and assemble and store Java crash reports. Each method casts
 * `target` to the type it needs, so calling a method that does not match the stored object throws
 * `ClassCastException`. `ensureBufferCapacity` must run before any write method.
 */
package app.core

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.bradelin.wifianalyzer.R
import app.report.AdReportParams
import app.store.ForwardingCollector
import core.AppContextHolder
import crashconfig.CrashConfig
import crashconfig.IgnoredThreads
import crashconfig.ProcessInfo
import crashdata.CrashBody
import crashutil.CrashInfo
import crashutil.CrashLog
import http.CallCancelCompletableFuture
import image.BitmapCallback
import image.BitmapHandOff
import kotlin.enums.EnumEntries
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import locale.LanguageTag
import locale.LanguageTagMatcher
import locale.Locales
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.Optional

/**
 * Nothing checks `kind` before a method casts `target`; `kind` is read only by the kind-only
 * constructor and `toString`.
 */
class AppUtils(val kind: Int, unused: Boolean) : Flow<Any?>, CallAdapter<Any?, Any?>, Callback<Any?>, Converter<Any?, Any?>, BitmapCallback {
    /**
     * The single shared slot: a `Type`, `Converter`, `Flow`, continuation, preference holder,
     * `Context` or `ByteBuffer`, depending on how the instance is used.
     */
    var target: Any? = null

    /**
     * Stores the given object as `target`, so the caller picks which group of methods can work.
     */
    constructor(target: Any?, kind: Int) : this(kind, false) {
        this.target = target
    }

    constructor(kind: Int) : this(kind, false) {
        // Kind 15 starts with an insertion-ordered map. Every other kind gets an empty MutableStateFlow.
        target = when (kind) {
            15 -> LinkedHashMap<Any?, Any?>()
            else -> kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
        }
    }

    /**
     * Works only when `target` is a `java.lang.reflect.Type`.
     */
    override fun responseType(): Type = target as Type

    /**
     * The call runs asynchronously and the future is returned at once; the future is also handed
     * to the callback passed to `enqueue`, so its completion depends on that callback.
     */
    override fun adapt(call: Call<Any?>): Any {
        val future = CallCancelCompletableFuture(call)
        call.enqueue(app.bridge.MultiAdapter(future, 11))
        return future
    }

    /**
     * Wraps the downstream collector in a `ForwardingCollector` (kind 0), so each value from the
     * wrapped flow passes through it.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (target as Flow<Any?>).collect(ForwardingCollector(collector, 0))
    }

    /**
     * Delegates to the wrapped converter. A null result becomes `Optional.empty()` instead of
     * null.
     */
    override fun convert(value: Any?): Any? =
        Optional.ofNullable((target as Converter<ResponseBody, Any?>).convert(value as ResponseBody))

    // Stored offset preference, falling back to the base timeout preference (default 2), scaled by -10
    fun getTimeoutOffset(): Int {
        // Worked example: offset unset and base "3" gives -30; both unset gives -20.
        val prefs = target as app.bridge.MultiAdapter

        // The base preference is parsed before the offset is read, so a non-numeric base throws
        // `NumberFormatException` even when an offset is stored.
        val networkTimeout = Integer.parseInt(prefs.getStringPref(
            R.string.nt_timeout_offset, Integer.parseInt(prefs.getStringPref(R.string.nt_timeout, "2")).toString()))

        return -10 * networkTimeout
    }

    /**
     * A call ends in exactly one of three outcomes: a non-null success body, a null-body failure,
     * or an `HttpException`.
     */
    override fun onResponse(call: Call<Any?>, s: Response<Any?>) {
        val continuation = target as CancellableContinuation<Any?>
        if (s.isSuccessful) {
            val b1 = s.body()
            // The message names the service and method from the request's `Invocation` tag; the
            // `!!` throws if the request carries no such tag.
            if (b1 == null) {
                val request: Request = call.request()
                val invocation = request.tag(Invocation::class.java)!!
                continuation.resumeWith(Result.failure(KotlinNullPointerException("Response from " + invocation.service().name + "." + invocation.method().name + " was null but response body type was declared as non-null")))
                return
            }
            continuation.resumeWith(Result.success(b1))
            return
        }
        // Non-2xx responses fail with an `HttpException` that keeps the whole response.
        continuation.resumeWith(Result.failure(HttpException(s)))
    }

    override fun onFailure(call: Call<Any?>, e: Throwable) {
        (target as CancellableContinuation<Any?>).resumeWith(Result.failure(e))
    }

    fun getLocale(): Locale {
        // The default is the language tag of the default locale, so with nothing stored the
        // matcher looks for that locale.
        val stringPref = (target as app.bridge.MultiAdapter).getStringPref(R.string.language, LanguageTag.of(Locales.defaultLocale))
        val matcher = LanguageTagMatcher(stringPref, 0)

        // Entries are tried in the order of `Locales.supported`; with no match the default locale
        // is returned.
        for (element in Locales.supported) {
            if (matcher.invoke(element) as Boolean) {
                // The first element accepted by the matcher wins. A null match falls back to
                // Locales.defaultLocale.
                return (element as Locale?) ?: Locales.defaultLocale
            }
        }

        return Locales.defaultLocale
    }

    fun getCacheDir(): File {

        val cache = File((target as app.bridge.ContextHolder).context.cacheDir,
            "lottie_network_cache")

        // A plain file with the directory's name is removed first so that `mkdirs` can create the
        // directory in its place.
        if (cache.isFile) {
            cache.delete()
        }
        if (!cache.exists()) {
            cache.mkdirs()
        }

        return cache
    }

    fun readEnumSet(entries: EnumEntries<*>, key: Int, defaultValue: Enum<*>): Set<*> {
        // The default set holds every entry's ordinal as a string, so with nothing stored all
        // entries come back.
        val defaults = ordinalStrings(entries.toSet())
        val stored = (target as app.bridge.MultiAdapter).getStringSetPref(defaults, key)!!
        // Each stored string is parsed as an ordinal and mapped through `enumAt`; for example
        // {"0","2"} yields the entries at ordinals 0 and 2. Non-numeric strings throw, and
        // duplicates collapse.
        val result = stored.map { enumAt(entries, Integer.parseInt(it as String), defaultValue) }.toSet()
        if (result.isEmpty()) {
            return entries.toSet()
        }
        return result
    }

    @Throws(IOException::class)
    fun saveToCache(key: String, stream: InputStream, params: AdReportParams): File {

        // The temp-suffixed name is used, so the saved file does not collide with a final cache
        // name for the same key.
        val fileName = cacheFileName(key, params, true)
        val targetFile = File(getCacheDir(), fileName)

        // `use` closes both streams even when copying throws; an existing file with that name is
        // truncated and rewritten.
        stream.use { input ->
            targetFile.outputStream().use { output ->
                input.copyTo(output)
                output.flush()
            }
        }

        return targetFile
    }

    // Reallocates the buffer when it is missing or too small, then clears it for big-endian writes
    fun ensureBufferCapacity(i: Int) {
        // Example: capacity 16 with request 8 reuses the buffer, while request 32 replaces it with
        // a new 32-byte one.
        val data = target as ByteBuffer?
        if (data == null || i > data.capacity()) {
            val bd = ByteBuffer.allocate(i)
            target = bd
            bd.order(ByteOrder.LITTLE_ENDIAN)
        }
        ((target as ByteBuffer) as Buffer).clear()
        (target as ByteBuffer).order(ByteOrder.BIG_ENDIAN)
    }

    /**
     * A relative put that advances the position and throws `BufferOverflowException` once the
     * limit is reached.
     */
    fun writeByte(b: Byte) {
        (target as ByteBuffer).put(b)
    }

    fun writeIntLittleEndian(i: Int) {
        // Byte order comes from the shifts, not the buffer's order setting: 0x12345678 is written
        // as 78 56 34 12.
        writeByte((i and 0xFF).toByte())
        writeByte(((i shr 8) and 0xFF).toByte())
        writeByte(((i shr 16) and 0xFF).toByte())
        writeByte(((i shr 24) and 0xFF).toByte())
    }

    fun writeIntBigEndian(i: Int) {
        // Most significant byte first: 0x12345678 is written as 12 34 56 78.
        writeByte(((i shr 24) and 0xFF).toByte())
        writeByte(((i shr 16) and 0xFF).toByte())
        writeByte(((i shr 8) and 0xFF).toByte())
        writeByte((i and 0xFF).toByte())
    }

    fun getWifiBand(): band.FrequencyBand {
        // Reads the stored ordinal, with `GHZ2` as the default.
        return readEnum(band.FrequencyBand.entries, R.string.wifi_band_key, band.FrequencyBand.GHZ2) as band.FrequencyBand
    }

    fun reportJavaCrash(crashTime: Long, thread: Thread?, throwable: Throwable?) {
        var crashTime = crashTime
        val context = target as Context
        if (crashTime == 0L) {
            // A zero time means the caller has none, so now is used. "timestamp" is always the
            // current time.
            crashTime = System.currentTimeMillis()
        }
        val crashBody = CrashBody()
        crashBody.put("isJava", 1)
        crashBody.put("event_type", "java_crash")
        crashBody.put("timestamp", System.currentTimeMillis())
        crashBody.put("data", Log.getStackTraceString(throwable))
        // The check covers the throwable plus up to 21 nested causes; anything thrown during the
        // walk leaves `isOom` false.
        var isOom = false
        if (throwable != null) {
            try {
                var cause: Throwable? = throwable
                var i = 0
                // Walks at most about 20 causes looking for an OutOfMemoryError
                while (cause != null) {
                    if (cause is OutOfMemoryError) {
                        isOom = true
                        break
                    }
                    if (i > 20) {
                        break
                    }
                    i++
                    cause = cause.cause
                }
            } catch (e: Throwable) {
            }
        }
        crashBody.put("isOOM", isOom)
        crashBody.put("crash_time", crashTime)
        val processName = ProcessInfo.processName()
        crashBody.put("process_name", processName)
        // A null process name also counts as remote, since it equals neither the package name nor
        // the application process name.
        if ((processName != null && processName.contains(":")) || (processName != context.packageName && processName != context.applicationInfo.processName)) {
            crashBody.put("remote_process", 1)
        }
        val jSONObject = crashBody.json
        // Device, memory and thread details are best effort; a failure there does not stop the
        // report.
        try {
            CrashInfo.putDeviceInfo(jSONObject)
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (activityManager != null) {
                CrashInfo.putMemoryInfo(jSONObject, activityManager)
            }
            CrashInfo.putThreadInfo(jSONObject, activityManager)
        } catch (e2: Throwable) {
        }
        val crashThreadName = thread?.name
        if (crashThreadName != null) {
            crashBody.put("crash_thread_name", crashThreadName)
        }
        var jSONObject2: JSONObject? = null
        try {
            // Any failure while collecting stacks stores null under "all_thread_stacks" instead of
            // a partial object.
            val allStackTraces = Thread.getAllStackTraces()
            if (allStackTraces != null) {
                jSONObject2 = JSONObject()
                jSONObject2.put("thread_all_count", allStackTraces.size)
                val jSONArray = JSONArray()
                for ((key1, value) in allStackTraces) {
                    val jSONObject4 = JSONObject()
                    val name = key1!!.name
                    val ignoredNames = IgnoredThreads.names
                    // A thread is skipped when its name equals, or starts with, any ignored name.
                    if (ignoredNames.contains(name)) {
                        continue
                    }
                    var ignoredPrefix = false
                    for (s in ignoredNames) {
                        if ((!TextUtils.isEmpty(name) && name.startsWith(s))) {
                            ignoredPrefix = true
                            break
                        }
                    }
                    if (ignoredPrefix) {
                        continue
                    }
                    // Skips the crashing thread itself
                    if (crashThreadName != null && (crashThreadName == name || name.startsWith(crashThreadName) || name.endsWith(crashThreadName))) {
                        continue
                    }
                    jSONObject4.put("thread_name", key1.name + "(" + key1.id + ")")
                    // Threads with an empty stack array are dropped, while a null stack keeps the
                    // entry without "thread_stack".
                    if (value != null) {
                        val jSONArray2 = JSONArray()
                        for (i2 in value.indices) {
                            val stackTraceElement = value[i2]
                            jSONArray2.put(stackTraceElement.className + "." + stackTraceElement.methodName + "(" + stackTraceElement.lineNumber + ")")
                        }
                        jSONObject4.put("thread_stack", jSONArray2)
                        if (jSONArray2.length() <= 0) {
                            continue
                        }
                    }
                    jSONArray.put(jSONObject4)
                }
                jSONObject2.put("thread_stacks", jSONArray)
            }
        } catch (e3: Throwable) {
            jSONObject2 = null
        }
        crashBody.put("all_thread_stacks", jSONObject2)
        // Listeners receive the current thread's name, which can differ from the crashed thread's
        // name.
        CrashLog.notifyListeners(
            context,
            "java",
            Thread.currentThread().name
        )
        // Because listeners were already notified, a missing router makes this throw after
        // notification and nothing is written.
        if (app.ads.AdEventRouter.instance == null) {
            throw IllegalArgumentException("CrashContextAssembly not init")
        }
        val crashData = app.ads.AdEventRouter.instance!!.achieve(crashconfig.CrashType.JAVA, crashBody)
        val appContext = AppContextHolder.requireContext()
        val crashDataJson = crashData.json
        // Only non-empty data is written, under the "CrashLogJava" folder with a nanoTime-based
        // name; write errors are swallowed.
        if (crashDataJson != null && crashDataJson.length() > 0) {
            try {
                CrashConfig.applySettings()
                CrashLog.writeFile(File(CrashLog.logDir(appContext), "CrashLogJava"), "java_" + System.nanoTime().toString() + ".npth", crashDataJson)
            } catch (e4: Throwable) {
            }
        }
    }

    companion object {

        // Cache file name: key stripped of non-word characters, suffixed by the ad type (with ".temp" for temporary files)
        @JvmStatic
        fun cacheFileName(
            key: String,
            params: AdReportParams,
            temp: Boolean
        ): String =
            buildString {
            append("lottie_cache_")
            append(key.replace("\\W+".toRegex(), ""))
            append(
                if (temp) {
                    ".temp" + params.adType
                } else params.adType
            )
        }
    }

    /**
     * The default ordinal is stored as a string and parsed back, so a non-numeric stored value
     * throws `NumberFormatException`.
     */
    fun readEnum(entries: EnumEntries<*>, key: Int, defaultValue: Enum<*>): Enum<*> {
        return enumAt(
            entries,
            (target as app.bridge.MultiAdapter).getStringPref(key, defaultValue.ordinal.toString()).toInt(), defaultValue)
    }

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        // A null bitmap is ignored; otherwise the hand-off is posted to the main thread with this
        // instance, the bitmap, 8 and false.
        if (bitmap == null) return
        Handler(Looper.getMainLooper()).post(BitmapHandOff(this, bitmap, 8, false))
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 4 uses this format, and it requires `target` to be a `String`.
            4 -> "<" + (target as String) + ">"
            else -> super.toString()
        }
    }
}
