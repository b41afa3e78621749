/*
 * MultiAdapter is a single object that plays many roles: a Retrofit Callback, a Retrofit
 * CallAdapter, a Flow, a preferences helper, an ad-event reporter, a ByteBuffer reader and a
 * PrintWriter wrapper. Each constructor fixes kind and fills target. Every method then casts
 * target to the type its role needs, so a method works only on an instance built for that role;
 * otherwise the cast throws ClassCastException. adapt enqueues a Call, and the callback it
 * attaches settles the returned future. onResponse and onFailure settle either a
 * CallCancelCompletableFuture (kind 11) or a coroutine continuation (any other kind).
 */
package app.bridge

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.adapter.DelegatingAdapter
import app.ads.AdPlatform
import app.ads.AdType
import app.wifi.layout.WifiFlexHelper
import app.store.ForwardingCollector
import app.tracking.AdAction
import com.bradelin.wifianalyzer.MainActivity
import com.bradelin.wifianalyzer.launcher.LauncherActivity
import crashconfig.CrashConfig
import http.CallCancelCompletableFuture
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import series.BarSeries
import series.DataSeries
import series.LineSeries
import java.nio.ByteBuffer
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

/** One object for several roles: [kind] selects the role, [target] holds what that role works on. */
class MultiAdapter : Flow<Any?>, Callback<Any?>, CallAdapter<Any?, Any?> {

    /**
     * Mutable holder for the object the chosen role works on; it can be null after the kind-only
     * constructor.
     */
    var target: Any? = null
    /**
     * Fixed at construction. Methods branch on it: 11 means future rather than continuation, and 6
     * means MainActivity reward video rather than LauncherActivity splash.
     */
    val kind: Int

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Resetting position to 0 makes remaining() count from the start. For example, a buffer with
     * limit 8 and position 3 reports 8, not 5.
     */
    constructor(buffer: ByteBuffer) {
        target = buffer
        kind = 17
        buffer.position(0)
    }

    /**
     * Only kind 9 stores the Context itself. The preference methods cast target directly to
     * Context, so they rely on an instance that holds a bare Context.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            9 -> context
            else -> ContextHolder(context)
        }
    }

    /**
     * Kind picks an empty container; unlisted kinds leave target null. For kind 10 the capacity is
     * 4 / 0.75 = 5.33, plus 1 is 6.33, truncated to 6, so four entries fit under the default 0.75
     * load factor.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            5 -> ConcurrentHashMap<Any, Any>()
            8 -> LinkedHashSet<Any>()
            10 -> LinkedHashMap<Any, Any>((4 / 0.75f + 1.0f).toInt())
            15 -> WifiFlexHelper(21)
            else -> null
        }
    }

    /**
     * The future fails exceptionally, or the continuation resumes with a failure, which rethrows
     * cause at the suspension point.
     */
    override fun onFailure(thiz: Call<Any?>, cause: Throwable) {
        when (kind) {
            11 -> (target as CallCancelCompletableFuture<Any?>).completeExceptionally(cause)
            else -> (target as CancellableContinuation<Any?>).resumeWith(Result.failure(cause))
        }
    }

    /**
     * target must be a PrintWriter; the value's string form is written followed by a line
     * separator.
     */
    fun print(value: java.io.Serializable) {
        (target as java.io.PrintWriter).println(value)
    }

    /**
     * Bytes still unread between position and limit; nothing in this method moves position.
     */
    fun remaining(): Int = with(target as ByteBuffer) { limit() - position() }
    /**
     * target must already be a Type; it is returned as is.
     */
    override fun responseType(): java.lang.reflect.Type = target as java.lang.reflect.Type

    /**
     * The crash-config id wins unless it is null, empty or "0". The stored fallback also defaults
     * to "0", so "0" can still come back. target must be SharedPreferences here.
     */
    fun getDeviceId(): String? {
        val id = CrashConfig.settings().deviceId()
        return if (id.isNullOrEmpty() || id == "0") {
            (target as SharedPreferences).getString("device_id", "0")
        } else {
            id
        }
    }

    /**
     * Kind 6 reports a reward-video show. Otherwise the activity first records which platform
     * showed the splash, then reports it.
     */
    fun reportShow(adParams: AdPlatform, msg: String?, id: String?) {
        when (kind) {
            6 -> {
                (target as MainActivity).getAdViewModel().reportEvent(AdType.REWARD_VIDEO, AdAction.SHOW, msg, id, adParams.code)
            }
            else -> {
                val activity = target as LauncherActivity
                activity.shownPlatform = adParams
                activity.getAdViewModel().reportEvent(AdType.SPLASH, AdAction.SHOW, msg, id, adParams.code)
            }
        }
    }

    companion object {
        /**
         * Volatile, so a write from one thread is seen by reads on other threads without locking.
         */
        @Volatile
        var instance: MultiAdapter? = null
        fun setEnabledFlag(series: DataSeries, enabled: Boolean) {
            // Series that are neither BarSeries nor LineSeries are left unchanged.
            if (series is BarSeries) {
                series.style.drawBackground = enabled
            } else if (series is LineSeries) {
                series.style.drawBackground = enabled
            }
        }

        fun setLevel(series: DataSeries, highlighted: Boolean) {
            // Highlighted series get thickness 10, others 5; only a LineSeries also records the flag in
            // animated.
            val level = if (highlighted) 10 else 5
            if (series is BarSeries) {
                series.style.thickness = level
            } else if (series is LineSeries) {
                series.style.thickness = level
                series.animated = highlighted
            }
        }
    }

    /**
     * Outside kind 11, the continuation gets the whole Response, including non-2xx ones, so the
     * resumed code must check success itself.
     */
    override fun onResponse(thiz: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            11 -> {
                // On success the future completes with the body; otherwise it fails with the whole
                // response wrapped.
                val future = target as CallCancelCompletableFuture<Any?>
                if (response.isSuccessful) {
                    future.complete(response.body())
                } else {
                    future.completeExceptionally(HttpException(response))
                }
            }
            else -> (target as CancellableContinuation<Any?>).resumeWith(Result.success(response))
        }
    }
    /**
     * Looked up again on every call from target, which must be a Context.
     */
    fun getPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(target as Context)
    }

    /**
     * key is a string resource id resolved to the preference name. If the read throws, for example
     * because the stored value has another type, the default overwrites it and is returned.
     */
    fun getBooleanPref(key: Int, value: Boolean): Boolean {
        val k = (target as Context).getString(key)
        return try {
            getPreferences().getBoolean(k, value)
        } catch (e: Exception) {
            val prefs = getPreferences().edit()
            prefs.putBoolean(k, value)
            prefs.apply()
            value
        }
    }

    /**
     * The int is stored as its String form, e.g. 42 becomes "42". Read it back with getStringPref,
     * because an int read on this key would hit a type mismatch.
     */
    fun putIntPref(key: Int, value: Int) {
        val k = value.toString()
        val prefs = getPreferences().edit()
        prefs.putString((target as Context).getString(key), k)
        prefs.apply()
    }

    /**
     * Each collection collects the Flow held in target, feeding its values through a
     * ForwardingCollector built around the downstream collector.
     */
    override suspend fun collect(transform: FlowCollector<Any?>) {
        val jumpJob = ForwardingCollector(transform, 2)
        (target as Flow<Any?>).collect(jumpJob)
    }

    /**
     * Passing null values removes the key, as SharedPreferences.Editor treats a null set.
     */
    fun putStringSetPref(values: Set<String>?, key: Int) {
        val prefs = getPreferences().edit()
        prefs.putStringSet((target as Context).getString(key), values)
        prefs.apply()
    }

    /**
     * If the key is absent and values is null, !! throws; the catch then writes null, which
     * removes the key, and returns null. A stored value of another type takes the same path and is
     * replaced by values.
     */
    fun getStringSetPref(values: Set<String>?, key: Int): Set<String>? {
        val k = (target as Context).getString(key)
        return try {
            getPreferences().getStringSet(k, values)!!
        } catch (e: Exception) {
            val prefs = getPreferences().edit()
            prefs.putStringSet(k, values)
            prefs.apply()
            values
        }
    }

    /**
     * A null read is replaced by defaultValue. Values written by putIntPref come back here as
     * strings.
     */
    fun getStringPref(key: Int, defaultValue: String): String {
        val k = (target as Context).getString(key)
        return try {
            getPreferences().getString(k, defaultValue) ?: defaultValue
        } catch (e: Exception) {
            val prefs = getPreferences().edit()
            prefs.putString(k, defaultValue)
            prefs.apply()
            defaultValue
        }
    }

    /**
     * The call is enqueued asynchronously and the future is returned at once. The
     * DelegatingAdapter wrapping the future receives the callback.
     */
    override fun adapt(thiz: Call<Any?>): CallCancelCompletableFuture<Any?> {
        val future = CallCancelCompletableFuture<Any?>(thiz)
        thiz.enqueue(DelegatingAdapter(future, 9))
        return future
    }

    /**
     * Both branches pass error and msg ahead of str and requestId, matching the parameter order of
     * reportFailure.
     */
    fun reportFail(platform: AdPlatform, str: String?, requestId: String?, error: Int?, msg: String?) {
        when (kind) {
            6 -> {
                (target as MainActivity).getAdViewModel()
                    .reportFailure(AdType.REWARD_VIDEO, AdAction.FAIL, error, msg, str, requestId, platform.code)
            }
            else -> {
                val activity = target as LauncherActivity
                activity.getAdViewModel()
                    .reportFailure(AdType.SPLASH, AdAction.FAIL, error, msg, str, requestId, platform.code)
            }
        }
    }

    /**
     * The ad type goes to reportRequest as a string literal instead of an AdType, and the platform
     * code goes first.
     */
    fun reportLoad(platform: AdPlatform, adId: String?, thirdPartyRequestId: String?, ecpm: String, adLoadId: String) {
        when (kind) {
            6 -> {
                (target as MainActivity).getAdViewModel()
                    .reportRequest(platform.code, adId, ecpm, adLoadId, "reward_video", thirdPartyRequestId)
            }
            else -> {
                val activity = target as LauncherActivity
                activity.getAdViewModel()
                    .reportRequest(platform.code, adId, ecpm, adLoadId, "splash", thirdPartyRequestId)
            }
        }
    }

    /**
     * Success events pass adId and thirdPartyRequestId in the two id slots that reportShow fills
     * with msg and id.
     */
    fun reportSuccess(platform: AdPlatform, adId: String?, thirdPartyRequestId: String?) {
        when (kind) {
            6 -> {
                (target as MainActivity).getAdViewModel()
                    .reportEvent(AdType.REWARD_VIDEO, AdAction.SUCCESS, adId, thirdPartyRequestId, platform.code)
            }
            else -> {
                val activity = target as LauncherActivity
                activity.getAdViewModel()
                    .reportEvent(AdType.SPLASH, AdAction.SUCCESS, adId, thirdPartyRequestId, platform.code)
            }
        }
    }

    /**
     * Click events for either ad type.
     */
    fun reportClick(platform: AdPlatform, str: String?, status: String?) {
        when (kind) {
            6 -> {
                (target as MainActivity).getAdViewModel()
                    .reportEvent(AdType.REWARD_VIDEO, AdAction.CLICK, str, status, platform.code)
            }
            else -> {
                val activity = target as LauncherActivity
                activity.getAdViewModel()
                    .reportEvent(AdType.SPLASH, AdAction.CLICK, str, status, platform.code)
            }
        }
    }

    /**
     * For reward video, the close is reported before the state changes: first the showing flag is
     * cleared, then updateRewardState(true) runs.
     */
    fun reportClose(platform: AdPlatform, str: String?, status: String?) {
        when (kind) {
            6 -> {
                val activity = target as MainActivity
                activity.getAdViewModel()
                    .reportEvent(AdType.REWARD_VIDEO, AdAction.CLOSE, str, status, platform.code)
                activity.getAdViewModel().isRewardShowing = false
                activity.getAdViewModel().updateRewardState(true)
            }
            else -> {
                val activity = target as LauncherActivity
                activity.getAdViewModel()
                    .reportEvent(AdType.SPLASH, AdAction.CLOSE, str, status, platform.code)
                // For GDT and Baidu the first close only sets the flag; the next one proceeds.
                if (platform == AdPlatform.GDT || platform == AdPlatform.BAIDU) {
                    if (!activity.canProceed) {
                        activity.canProceed = true
                    } else {
                        activity.finishSplash()
                    }
                } else {
                    // Every other platform leaves the splash on its first close.
                    activity.finishSplash()
                }
            }
        }
    }

}
