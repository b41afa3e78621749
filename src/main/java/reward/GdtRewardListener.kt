/*
 * One holder class with five untyped fields, whose meaning depends on which constructor filled
 * them. Built with the five-argument constructor, it acts as a GDT reward-video listener: the
 * fields hold a RewardState, an Activity, a fallback function, a MultiAdapter reporter and a
 * request id string. The AppUtils constructor fills them with filter flags read from preferences,
 * which flagEntries returns. The HTTP constructor stores a call factory, a base URL and factory
 * lists, which callAdapter and the converter lookups search. Every method casts the fields to the
 * type its own constructor role needs, so each method only works on instances built by the
 * matching constructor.
 */
package reward

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import ads.AdPlatform
import animation.RewardState
import app.bridge.MultiAdapter
import app.core.AppUtils
import band.FrequencyBand
import com.airbnb.lottie.model.MutablePair
import com.airbnb.lottie.utils.Logger
import com.bradelin.wifianalyzer.R
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import http.CallAdapterFactory
import http.ConverterFactory
import network.SecurityType
import network.WifiStandard
import okhttp3.Call
import okhttp3.HttpUrl
import retrofit2.CallAdapter
import retrofit2.Converter
import settings.DefaultFlag
import settings.EnumFlag
import settings.FlagEntry
import java.lang.reflect.Type
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class GdtRewardListener : RewardVideoADListener {

    /**
     * rewardState is a val fixed by whichever constructor ran, while the other four fields can be
     * reassigned.
     */
    @JvmField
    val rewardState: Any?

    @JvmField
    var context: Any?

    @JvmField
    var fallback: Any?

    @JvmField
    var adapter: Any?

    @JvmField
    var thirdPartyRequestId: Any?

    constructor(
        rewardState: Any?,
        context: Any?,
        fallback: Any?,
        adapter: Any?,
        thirdPartyRequestId: Any?
    ) {
        this.rewardState = rewardState
        this.context = context
        this.fallback = fallback
        this.adapter = adapter
        this.thirdPartyRequestId = thirdPartyRequestId
    }

    constructor(appUtils: AppUtils) {
        rewardState = appUtils
        // The saved SSID filter values, or an empty set when none are saved, become the
        // DefaultFlag held in context.
        val storedValues = (appUtils.target as MultiAdapter).getStringSetPref(emptySet<String>(), R.string.filter_ssid_key)
        val defaultFlag: FlagEntry = DefaultFlag()
        defaultFlag.values = storedValues
        context = defaultFlag
        val bands = FrequencyBand.entries
        // Each readEnumSet call reads the saved enum set for its key, with the given entry as the
        // default. The band flag goes to fallback, the strength flag to adapter and the security
        // flag to thirdPartyRequestId.
        val bandValues = appUtils.readEnumSet(bands, R.string.filter_wifi_band_key, FrequencyBand.GHZ2)
        fallback = EnumFlag(bandValues, bands, 2)
        val standards = WifiStandard.entries
        val standardValues = appUtils.readEnumSet(standards, R.string.filter_strength_key, WifiStandard.FOUR)
        adapter = EnumFlag(standardValues, standards, 1)
        val securityTypes = SecurityType.entries
        val securityValues = appUtils.readEnumSet(securityTypes, R.string.filter_security_key, SecurityType.NONE)
        thirdPartyRequestId = EnumFlag(securityValues, securityTypes, 0)
    }

    constructor() {
        rewardState = HashMap<Any?, Any?>()
        context = HashMap<Any?, Any?>()
        fallback = CopyOnWriteArrayList<Any?>()
        adapter = CopyOnWriteArrayList<Any?>()
        // thirdPartyRequestId is null here, so this variant cannot serve callAdapter or the
        // listener callbacks that cast it.
        thirdPartyRequestId = null
    }

    constructor(callback: Drawable.Callback?) {
        rewardState = MutablePair<String>()
        context = HashMap<Any?, Any?>()
        fallback = HashMap<Any?, Any?>()
        thirdPartyRequestId = ".ttf"
        // Assets can only be reached through a View's context, so any other callback leaves
        // adapter null after a warning.
        if (callback !is View) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.")
            adapter = null
        } else {
            adapter = callback.context.assets
        }
    }

    /**
     * adapter holds the converter factories and thirdPartyRequestId holds the call adapter
     * factories; callbackExecutor is not stored.
     */
    constructor(
        callFactory: Call.Factory?,
        baseUrl: HttpUrl?,
        converterFactories: List<*>?,
        callAdapterFactories: List<*>?,
        callbackExecutor: Executor?
    ) {
        // rewardState starts as an empty ConcurrentHashMap in this variant, and the HTTP lookups
        // never read it.
        rewardState = ConcurrentHashMap<Any, Any>()
        context = callFactory
        fallback = baseUrl
        adapter = converterFactories
        thirdPartyRequestId = callAdapterFactories
    }

    fun callAdapter(type: Type?, annotations: Array<Annotation>?): CallAdapter<*, *> {
        Objects.requireNonNull(type, "returnType == null")
        Objects.requireNonNull(annotations, "annotations == null")
        val factories = thirdPartyRequestId as List<*>
        // The search starts one past the first null entry, so factories before a null marker are
        // skipped. With no null, indexOf gives -1 and the search starts at 0. For example, [A,
        // null, B] tries only B.
        val start = factories.indexOf(null) + 1
        val size = factories.size
        for (i in start until size) {
            // The first factory that returns non-null wins, so list order sets priority.
            val callAdapter = (factories[i] as CallAdapterFactory).get(type, annotations)
            if (callAdapter != null) {
                return callAdapter
            }
        }
        // This is reached only when no factory matched. The message names each factory tried, from
        // start onward, one per line.
        val builder = StringBuilder("Could not locate call adapter for ")
        builder.append(type)
        builder.append(".\n  Tried:")
        for (i in start until factories.size) {
            builder.append("\n   * ")
            builder.append((factories[i] as CallAdapterFactory).javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * Returns the SSID, strength and security flags in that order, and adds the band flag last
     * only when withBand is true. It needs the AppUtils constructor.
     */
    fun flagEntries(withBand: Boolean): List<FlagEntry> {
        if (withBand) {
            return listOf<FlagEntry>(
                context as DefaultFlag,
                adapter as EnumFlag,
                thirdPartyRequestId as EnumFlag,
                fallback as EnumFlag
            )
        }
        return listOf<FlagEntry>(context as DefaultFlag, adapter as EnumFlag, thirdPartyRequestId as EnumFlag)
    }

    fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>?
    ): Converter<*, *> {
        Objects.requireNonNull(type, "type == null")
        Objects.requireNonNull(methodAnnotations, "methodAnnotations == null")
        // Uses the same null-marker skip and first-match search as callAdapter, but over the
        // converter factories in adapter. This instance is passed to each factory.
        val factories = adapter as List<*>
        val start = factories.indexOf(null) + 1
        val size = factories.size
        for (i in start until size) {
            val converter = (factories[i] as ConverterFactory).requestBodyConverter(
                type,
                parameterAnnotations,
                methodAnnotations,
                this
            )
            if (converter != null) {
                return converter
            }
        }
        val builder = StringBuilder("Could not locate RequestBody converter for ")
        builder.append(type)
        builder.append(".\n  Tried:")
        for (i in start until factories.size) {
            builder.append("\n   * ")
            builder.append((factories[i] as ConverterFactory).javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?): Converter<*, *> {
        Objects.requireNonNull(type, "type == null")
        Objects.requireNonNull(annotations, "annotations == null")
        // Mirrors requestBodyConverter, using the two-argument responseBodyConverter factory call.
        val factories = adapter as List<*>
        val start = factories.indexOf(null) + 1
        val size = factories.size
        for (i in start until size) {
            val converter = (factories[i] as ConverterFactory).responseBodyConverter(type, annotations, this)
            if (converter != null) {
                return converter
            }
        }
        val builder = StringBuilder("Could not locate ResponseBody converter for ")
        builder.append(type)
        builder.append(".\n  Tried:")
        for (i in start until factories.size) {
            builder.append("\n   * ")
            builder.append((factories[i] as ConverterFactory).javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    fun stringConverter(type: Type?, annotations: Array<Annotation>?) {
        Objects.requireNonNull(type, "type == null")
        // Unlike the other lookups, this scans from index 0 rather than past a null marker, and it
        // returns nothing.
        val factories = adapter as List<*>
        val size = factories.size
        // Only verifies that every entry is a converter factory.
        for (i in 0 until size) {
            factories[i] as ConverterFactory
        }
    }

    override fun onADLoad() {
        Log.d("TAds", "gdt reward onADLoad")
        val state = rewardState as RewardState
        // The ad is shown on the Activity in context only while RewardState holds a valid ad.
        // Otherwise the function stored in fallback is invoked.
        if (state.ad != null && state.ad!!.isValid) {
            state.ad?.showAD(context as Activity)
        } else {
            (fallback as Function0<*>).invoke()
        }
    }

    override fun onVideoCached() {
        Log.d("TAds", "gdt reward onVideoCached")
    }

    override fun onADShow() {
        Log.d("TAds", "gdt reward onADShow")
        // The show, exposure, click and close reports all use the GDT platform, the state's
        // placementId and the request id string in thirdPartyRequestId.
        val state = rewardState as RewardState
        (adapter as MultiAdapter).reportShow(AdPlatform.GDT, state.placementId, thirdPartyRequestId as String)
    }

    override fun onADExpose() {
        Log.d("TAds", "gdt reward onADExpose")
        val state = rewardState as RewardState
        val reporter = adapter as MultiAdapter
        reporter.reportSuccess(
            platform = AdPlatform.GDT,
            adId = state.placementId,
            thirdPartyRequestId = thirdPartyRequestId as String
        )
        // A load report with the eCPM and the ad's request_id extra follows the success report
        // only while an ad is still held. A missing extra is sent as the text "null", because
        // toString is called on a nullable value.
        state.ad?.let { ad ->
            reporter.reportLoad(
                platform = AdPlatform.GDT,
                adId = state.placementId,
                thirdPartyRequestId = thirdPartyRequestId as String,
                ecpm = ad.ecpm.toString(),
                adLoadId = ad.extraInfo?.get("request_id").toString()
            )
        }
    }

    override fun onReward(map: MutableMap<String, Any>?) {
        // Only logs; this listener neither reports nor grants the reward.
        Log.d("TAds", "gdt reward onReward")
    }

    override fun onADClick() {
        Log.d("TAds", "gdt reward onADClick")
        val state = rewardState as RewardState
        (adapter as MultiAdapter).reportClick(AdPlatform.GDT, state.placementId, thirdPartyRequestId as String)
    }

    override fun onVideoComplete() {
        Log.d("TAds", "gdt reward onVideoComplete")
    }

    override fun onADClose() {
        Log.d("TAds", "gdt reward onADClose")
        val state = rewardState as RewardState
        (adapter as MultiAdapter).reportClose(AdPlatform.GDT, state.placementId, thirdPartyRequestId as String)
        // Clearing the ad after the close report means a later onADLoad on the same state runs the
        // fallback until a new ad is set.
        state.ad = null
    }

    override fun onError(error: AdError?) {
        // A null error is logged and reported with null code and message.
        Log.d("TAds", "gdt reward onError: ${error?.errorCode} ${error?.errorMsg}")
        val errorCode = error?.errorCode
        val errorMsg = error?.errorMsg
        val state = rewardState as RewardState
        // Failure is reported only once per request.
        if (!state.hasFailed) {
            // The flag is set before reporting, so a second onError on the same state skips the
            // report, the onFail call and the ad reset.
            state.hasFailed = true
            // reporter is nullable, so the fail report is skipped when none is set, while onFail
            // still runs.
            state.reporter?.reportFail(AdPlatform.GDT, state.placementId, state.requestId, errorCode, errorMsg)
            state.onFail()
            state.ad = null
        }
    }
}
