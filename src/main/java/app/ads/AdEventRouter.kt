/*
 * Routes several unrelated jobs through one class: the integer `kind` picks a role, and four
 * untyped slots hold whatever objects that role needs. Kind 4 keeps Wi-Fi series on a channel
 * graph and draws colors from a shared pool. Kind 3 holds the channel-rating detail views. Kind 2
 * queues async HTTP calls, moves them to a running queue under limits and runs them on a thread
 * pool created on first use. Kind 1 is the global crash-parameter builder set up by `install`;
 * kind 5 answers interstitial ad callbacks and any other kind answers splash callbacks. Each
 * method casts the slots to its own role's types, so calling it on a router of another kind fails
 * with ClassCastException.
 */
package app.ads

import graph.ChannelGraph
import graph.GraphLegendRenderer
import graph.GraphViewport

import core.AppContextHolder

import http.AsyncHttpCall
import http.HttpCall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView

import com.bradelin.wifianalyzer.R
import com.bradelin.wifianalyzer.databinding.ChannelRatingDetailsBinding
import com.qq.e.ads.LiteAbstractAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

import interstitial.InterstitialLoader

import adnet.AdNetwork
import battery.BatteryInfo
import crash.BatteryReceiver
import crash.CrashAssembler
import crash.CrashContext
import crashconfig.CrashConfig
import crashconfig.CrashType
import crashconfig.ProcessInfo
import crashdata.CrashBody
import crashdata.CrashHeader
import crashutil.CrashFiller
import model.ColorPair
import model.DataPoint
import model.GraphLegend
import app.wifi.layout.WifiFlexHelper
import series.BarSeries
import series.DataSeries
import series.LineSeries
import splash.SplashLoader
import store.EventStore
import app.bridge.MultiAdapter
import support.HttpUtil
import support.SwitchFunction
import wifi.WiFiEntry

import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import okhttp3.internal.threadFactory

import org.json.JSONException
import org.json.JSONObject

class AdEventRouter : UnifiedInterstitialADListener, SplashADListener {
    /**
     * Selects the role: the ad callbacks branch on 5 versus anything else, and the single-argument
     * constructor fills slots only for 2.
     */
    @JvmField
    val kind: Int
    /**
     * Kind 4: the ChannelGraph; 3: root view; 2: the ExecutorService, null until the first
     * promotion creates it; 1: the Android Context; 5: the InterstitialLoader; splash: the
     * MultiAdapter that receives reports.
     */
    @JvmField
    var context: Any? = null
    /**
     * Kind 4: the legend last applied; 3: SSID TextView; 2: deque of ready calls; 1: map from
     * CrashType to cached CrashAssembler; 5: the Activity the ad is shown in; splash: the
     * SplashLoader.
     */
    @JvmField
    var state: Any? = null
    /**
     * Kind 4: EventStore whose entries map each WiFiEntry to its DataSeries; 3: BSSID TextView; 2:
     * deque of running calls; 1: CrashContext; 5: EventStore for reports; splash: the request id
     * string.
     */
    @JvmField
    var holder: Any? = null
    /**
     * Kind 4: MultiAdapter whose target is the WifiFlexHelper color palette; 3: RatingBar; 2: a
     * third deque; 1: BatteryInfo; 5: the request id string; splash: the FrameLayout the ad fills.
     */
    @JvmField
    var extra: Any? = null

    /**
     * General form: the caller picks both the kind and the slot contents, which must match the
     * casts in the methods it will call.
     */
    constructor(context: Any?, state: Any?, holder: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.context = context
        this.state = state
        this.holder = holder
        this.extra = extra
    }

    /**
     * Graph-series role with a new store and styler owned by this router, so each graph tracks its
     * own series.
     */
    constructor(graph: ChannelGraph, graphLegend: GraphLegend) {
        kind = 4
        val cache = EventStore(11)
        val styler = MultiAdapter(15)
        context = graph
        state = graphLegend
        holder = cache
        extra = styler
    }

    /**
     * Fills the same slots, in the same order, as the View constructor below, so kind 3 reads
     * alike from either source.
     */
    constructor(binding: ChannelRatingDetailsBinding) {
        kind = 3
        context = binding.rootView
        state = binding.channelDetailSsid
        holder = binding.channelDetailBssid
        extra = binding.channelDetailRating
    }

    /**
     * Looks the three detail views up by id; a missing id leaves that slot null.
     */
    constructor(view: View) {
        kind = 3
        this.context = view
        state = view.findViewById<TextView>(R.id.channel_detail_ssid)
        holder = view.findViewById<TextView>(R.id.channel_detail_bssid)
        extra = view.findViewById<RatingBar>(R.id.channel_detail_rating)
    }

    fun applyLegend(graphLegend: GraphLegend) {
        val currentLegend = state as GraphLegend?
        val graph = context as ChannelGraph
        // Compares by identity: a new renderer is built only when a different legend object
        // arrives, so repeat calls with the same legend reuse it.
        if (currentLegend !== graphLegend) {
            graph.legendRenderer = GraphLegendRenderer(graph)
            state = graphLegend
        }
        val legendRenderer = graph.legendRenderer
        // Styles are reset and defaults re-applied on every call, and configure runs last so the
        // legend can override them.
        legendRenderer.resetStyles()
        val styles = legendRenderer.styles
        styles.textSize = graph.titleTextSize
        legendRenderer.padding = 0
        styles.fixedWidth = -1
        graphLegend.configure.invoke(legendRenderer)
    }

    fun containsSeries(entry: WiFiEntry): Boolean {
        // Finds a series by WiFiEntry key, so the result depends on how WiFiEntry defines
        // equality.
        return ((holder as EventStore).entries as LinkedHashMap<WiFiEntry, DataSeries>).containsKey(entry)
    }

    fun removeSeries(kept: Set<WiFiEntry>) {
        val cache = holder as EventStore
        // Stale keys are copied to a list first, so the map is not changed while its key set is
        // walked. Example: keys A, B, C with kept = {B} gives [A, C].
        val list: Iterable<*> =
            ((cache.entries as LinkedHashMap<WiFiEntry, DataSeries>).keys - kept).toList()
        val entries = cache.entries as LinkedHashMap<WiFiEntry, DataSeries>
        val removedEntries = mutableListOf<WiFiEntry>()
        for (entry in list) {
            if (entries.containsKey(entry as WiFiEntry)) {
                removedEntries.add(entry)
            }
        }
        // Series are gathered before any graph update, so each later step works on a fixed list.
        val removedSeries = ArrayList<DataSeries>()
        for (entry in removedEntries) {
            val value = entries.remove(entry)
            if (value != null) {
                removedSeries.add(value)
            }
        }
        for (series in removedSeries) {
            val styler = extra as MultiAdapter
            // Masks to unsigned 32 bits so the Int color can match the Long primary; e.g. the Int
            // -16776961 (bits 0xFF0000FF) becomes 4278190335.
            val color = series.color.toLong() and 0xFFFFFFFFL
            val palette = styler.target as WifiFlexHelper
            // Hand the series' color pair back to the pool of free colors
            val released = palette.loadChannelPairs().firstOrNull { color == it.primary }
            if (released != null) {
                val available = palette.secondary as kotlin.collections.ArrayDeque<ColorPair>
                // Put at the front so addSeries hands this pair out next; the contains check keeps
                // a pair from entering the pool twice.
                if (!available.contains(released)) {
                    available.addFirst(released)
                }
            }
            val graph = context as ChannelGraph
            graph.seriesList.remove(series)
            // The graph is redrawn once per removed series, not once for the whole batch.
            graph.onDataChanged(false, false)
        }
    }

    fun promoteReadyCalls() {
        val executableCalls = ArrayList<AsyncHttpCall>()
        synchronized(this) {
            val iterator = (state as ArrayDeque<AsyncHttpCall>).iterator()
            while (iterator.hasNext()) {
                // A call whose host already has 5 running is skipped and stays in the ready queue,
                // so calls to other hosts can still pass it.
                val call = iterator.next()
                // At most 64 running calls in total and 5 per host
                if ((holder as ArrayDeque<AsyncHttpCall>).size >= 64) {
                    break
                }
                if (call.callsPerHost.get() < 5) {
                    iterator.remove()
                    call.callsPerHost.incrementAndGet()
                    executableCalls.add(call)
                    (holder as ArrayDeque<AsyncHttpCall>).add(call)
                }
            }
            synchronized(this) {
                (holder as ArrayDeque<*>).size
                (extra as ArrayDeque<*>).size
            }
        }
        // Calls are started outside the lock, since the failure path calls finishAsyncCall, which
        // locks again and promotes again.
        val size = executableCalls.size
        for (i in 0 until size) {
            val asyncCall = executableCalls[i]
            val executor: Executor = synchronized(this) {
                // Zero core threads, no upper bound, 60-second idle timeout and a SynchronousQueue
                // handoff, so every submitted call gets a thread at once.
                if (context == null) {
                    val unit = TimeUnit.SECONDS
                    val queue = SynchronousQueue<Runnable>()
                    val name = HttpUtil.clientName + " Dispatcher"
                    val factory = threadFactory(name, false)
                    context = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, factory)
                }
                context as ExecutorService
            }
            val realCall: HttpCall = asyncCall.call
            try {
                try {
                    executor.execute(asyncCall)
                    // On success the finish below is skipped; the running call is expected to
                    // release its slot itself.
                    continue
                } catch (e: RejectedExecutionException) {
                    // A rejection becomes an InterruptedIOException that closes the call and
                    // reaches its callback, then control falls through to the finish below, which
                    // frees the slot.
                    val ioException = InterruptedIOException("executor rejected")
                    ioException.initCause(e)
                    realCall.closeWithError(ioException)
                    (asyncCall.responseCallback as WifiFlexHelper).notifyError(ioException)
                }
            } catch (e: Throwable) {
                // Any other throwable still releases the slot before it is rethrown.
                realCall.client.dispatcher.finishAsyncCall(asyncCall)
                throw e
            }
            realCall.client.dispatcher.finishAsyncCall(asyncCall)
        }
    }

    fun finishCall(calls: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            // The lock guards the deque; removing a call that is not present throws
            // AssertionError.
            if (!calls.remove(call)) throw AssertionError("Call wasn't in-flight!")
        }
        // A slot has just been freed, so ready calls may now fit.
        promoteReadyCalls()
    }

    fun finishAsyncCall(call: AsyncHttpCall) {
        // The per-host count goes down before removal, so the promotion that follows already sees
        // the host slot as free.
        call.callsPerHost.decrementAndGet()
        finishCall(holder as ArrayDeque<Any?>, call)
    }

    fun appendPoint(entry: WiFiEntry, point: DataPoint, maxDataPoints: Int, scrollToEnd: Boolean) {
        // Entries with no series are ignored silently.
        if (!containsSeries(entry)) {
            return
        }

        val xSeries = ((holder as EventStore).entries as LinkedHashMap<WiFiEntry, DataSeries>)[entry]!!
        // The list keeps maxDataPoints + 1 points: with 60, it grows to 61, and each later point
        // drops the oldest so the size stays 61.
        val capacity = maxDataPoints + 1
        xSeries.checkValue(point)
        // x must not go down; an x equal to the last one is accepted, a smaller one throws.
        if (!xSeries.points.isEmpty() &&
            point.x < xSeries.points[xSeries.points.size - 1].x
        ) {
            throw IllegalArgumentException("new x-value must be greater then the last value. x-values has to be ordered in ASC.")
        }
        // Locks on the point list so readers holding the same lock never see it half-changed.
        synchronized(xSeries.points) {
            if (xSeries.points.size < capacity) {
                xSeries.points.add(point)
            } else {
                xSeries.points.removeAt(0)
                xSeries.points.add(point)
            }
            val y = point.y
            // The extremes only widen while they already hold a number; a NaN bound stays NaN
            // here.
            if (!xSeries.highestY.isNaN() && y > xSeries.highestY) {
                xSeries.highestY = y
            }
            if (!xSeries.lowestY.isNaN() && y < xSeries.lowestY) {
                xSeries.lowestY = y
            }
        }
        val iterator = xSeries.graphs.iterator()
        while (iterator.hasNext()) {
            // Graphs are held weakly; cleared references are skipped.
            val reference = iterator.next() as WeakReference<*>?
            if (reference != null && reference.get() != null) {
                val viewport: GraphViewport = (reference.get() as ChannelGraph).viewport
                if (viewport.manualXBounds) {
                    // Slides the visible window to the end and keeps its width: width 10 with
                    // complete right 100 gives 90..100.
                    val proposedBound = viewport.currentBounds
                    val currentDiff = proposedBound.width()
                    val completeBound = viewport.completeBounds
                    proposedBound.right = completeBound.right
                    proposedBound.left = completeBound.right - currentDiff
                    viewport.graph.onDataChanged(true, false)
                    continue
                }
                Log.w("GraphView", "scrollToEnd works only with manual x axis bounds")
            }
        }

        // The connection flag and the scrollToEnd level are applied again on every point.
        val connected = entry.info.connection.isConnected()
        MultiAdapter.setEnabledFlag(xSeries, connected)
        MultiAdapter.setLevel(xSeries, scrollToEnd)
    }

    // 有数据进链表
    fun addSeries(entry: WiFiEntry, series: DataSeries, log: Boolean) {
        // An entry that already has a series keeps its first one; this call then does nothing.
        if (containsSeries(entry)) {
            return
        }
        val cache = holder as EventStore
        (cache.entries as LinkedHashMap<WiFiEntry, DataSeries>).put(entry, series)
        series.title = "${entry.identity.title} ${entry.signal.channelLabel()}"
        series.labelFormatter = SwitchFunction(this, 8)

        val connected = entry.info.connection.isConnected()
        val styler = extra as MultiAdapter
        MultiAdapter.setEnabledFlag(series, connected)
        val palette = styler.target as WifiFlexHelper
        val available = palette.secondary as kotlin.collections.ArrayDeque<ColorPair>
        // When the pool is empty it is refilled with every channel pair, so colors repeat once all
        // are in use.
        if (available.isEmpty()) {
            available.addAll(palette.loadChannelPairs())
        }
        // Takes the front pair, which is the one most recently released by removeSeries if any
        // was.
        val colors = available.removeFirst()
        // The Long primary is narrowed to Int, keeping its low 32 bits.
        series.color = colors.primary.toInt()
        val secondary = colors.secondary
        if (series is LineSeries) {
            series.style.backgroundColor = secondary.toInt()
        } else if (series is BarSeries) {
            series.style.backgroundColor = secondary.toInt()
        }
        MultiAdapter.setLevel(series, log)
        val graph = context as ChannelGraph
        // A weak reference keeps the series from holding the graph alive; appendPoint walks this
        // list to scroll.
        series.graphs.add(WeakReference(graph))
        graph.seriesList.add(series)
        graph.onDataChanged(false, false)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: AdEventRouter? = null // volatile for thread-safe

        @JvmStatic
        fun packageHash(): Int {
            return try {
                val digest = MessageDigest.getInstance("MD5")
                val packageName = AppContextHolder.requireContext().packageName
                val bytes = packageName.toByteArray(Charsets.UTF_8)
                digest.update(bytes)
                val hash = digest.digest()
                Arrays.hashCode(hash)
            } catch (e: Exception) {
                1147798476
            }
        }

        @JvmStatic
        fun install(context: Context) {
            if (instance == null) {
                val globalInstance = AdEventRouter(1)
                globalInstance.state = HashMap<CrashType, CrashAssembler>()
                globalInstance.context = context
                globalInstance.holder = CrashContext(context)
                val batteryInfo = BatteryInfo()
                // A failed registration is swallowed, and install goes on with a BatteryInfo that
                // the receiver never updates.
                try { context.registerReceiver(BatteryReceiver(batteryInfo), IntentFilter(Intent.ACTION_BATTERY_CHANGED)) } catch (e: Throwable) { }
                globalInstance.extra = batteryInfo
                instance = globalInstance
            }
        }
    }

    /**
     * Only kind 2 gets its three deques here; every other kind leaves the slots null for the
     * caller, as install does for kind 1.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                state = ArrayDeque<AsyncHttpCall>()
                holder = ArrayDeque<AsyncHttpCall>()
                extra = ArrayDeque<AsyncHttpCall>()
            }
        }
    }

    /**
     * Builds one assembler per crash type on first use and caches it in the map. Only JAVA, ANR
     * and CUSTOM_JAVA get one; for any other type params comes back unchanged.
     */
    fun achieve(event: CrashType, params: CrashBody): CrashBody {
        val assemblers = state as HashMap<CrashType, CrashAssembler>
        var assembler = assemblers[event]
        if (assembler == null) {
            val batteryInfo = extra as BatteryInfo
            val crashContext = holder as CrashContext
            val appContext = context as Context
            val created = when (event) {
                CrashType.JAVA -> {
                    CrashAssembler(
                        CrashType.JAVA,
                        appContext,
                        crashContext,
                        batteryInfo,
                        1
                    )
                }
                CrashType.ANR -> {
                    CrashAssembler(
                        CrashType.ANR,
                        appContext,
                        crashContext,
                        batteryInfo,
                        2
                    )
                }
                CrashType.CUSTOM_JAVA -> {
                    CrashAssembler(
                        CrashType.CUSTOM_JAVA,
                        appContext,
                        crashContext,
                        batteryInfo,
                        0
                    )
                }
                else -> {
                    null
                }
            }
            if (created != null) {
                assembler = created
                assemblers[event] = created
            }
        }
        if (assembler != null) {
            // The number passed at creation picks the branch: 0 (CUSTOM_JAVA) adds common fields
            // and the header; 1 (JAVA) also adds app fields, renamed version keys and extras; any
            // other (ANR) adds the header, process name and extras.
            when (assembler.kind) {
                0 -> {
                    assembler.fillCommon(params)
                    val header = CrashHeader.create(assembler.context)
                    header.putCommon(CrashConfig.commonParams.getParams())
                    val deviceId = CrashConfig.settings().deviceId()
                    val json: JSONObject = header.json
                    // A JSONException is printed and ignored, so the header is still attached,
                    // just without device_id.
                    try {
                        json.put("device_id", deviceId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    header.putSession(assembler.crashContext.sessionInfo())
                    params.put("header", header.json)
                }
                1 -> {
                    assembler.fillCommon(params)
                    params.put("app_count", 1)
                    params.put(
                        "magic_tag",
                        "ss_app_log"
                    )
                    val commonParams: Map<String, Any?> = CrashConfig.commonParams.getParams()
                    // Keys are renamed: app_version goes to crash_version and version_name to
                    // app_version; both are read from commonParams, so the order of the puts does
                    // not matter.
                    if (commonParams.containsKey("app_version")) {
                        params.put(
                            "crash_version",
                            commonParams["app_version"]
                        )
                    }
                    if (commonParams.containsKey("version_name")) {
                        params.put(
                            "app_version",
                            commonParams["version_name"]
                        )
                    }
                    if (commonParams.containsKey("version_code")) {
                        // Stored as an Int when it parses, else as the raw value: "120" gives 120,
                        // "1.2" stays "1.2".
                        try {
                            params.put(
                                "crash_version_code",
                                Integer.parseInt(commonParams["version_code"].toString())
                            )
                        } catch (e: Exception) {
                            params.put(
                                "crash_version_code",
                                commonParams["version_code"]
                            )
                        }
                    }
                    if (commonParams.containsKey("update_version_code")) {
                        try {
                            params.put(
                                "crash_update_version_code",
                                Integer.parseInt(commonParams["update_version_code"].toString())
                            )
                        } catch (e: Exception) {
                            params.put(
                                "crash_update_version_code",
                                commonParams["update_version_code"]
                            )
                        }
                    }
                    val header = CrashHeader.create(assembler.context)
                    header.putCommon(CrashConfig.commonParams.getParams())
                    val deviceId = CrashConfig.settings().deviceId()
                    val json: JSONObject = header.json
                    try {
                        json.put("device_id", deviceId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    header.putSession(assembler.crashContext.sessionInfo())
                    params.put("header", header.json)
                    CrashFiller.fillExtra(params, header, assembler.type)
                }
                else -> {
                    assembler.fillCommon(params)
                    val header = CrashHeader.create(assembler.context)
                    header.putCommon(CrashConfig.commonParams.getParams())
                    val deviceId = CrashConfig.settings().deviceId()
                    val json: JSONObject = header.json
                    try {
                        json.put("device_id", deviceId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    header.putSession(assembler.crashContext.sessionInfo())
                    params.put(
                        "header",
                        header.json
                    )
                    // Only this branch adds the process name.
                    params.put(
                        "process_name",
                        ProcessInfo.processName()
                    )
                    CrashFiller.fillExtra(params, header, assembler.type)
                }
            }
        }
        return params
    }

    // kind 5 serves as interstitial listener, any other kind as splash listener
    override fun onADClicked() {
        when (kind) {
            5 -> {
                Log.d("TAds", "gdt interstitial onADClicked")
                val loader = context as InterstitialLoader
                val network = AdNetwork.GDT
                val posId = loader.posId
                // The two layouts keep the request id in different slots: extra for interstitials,
                // holder for splash.
                val requestId = extra as String?
                (holder as EventStore).onClicked(network, posId, requestId)
            }
            else -> {
                Log.d("TAds", "gdt splash onADClicked")
                val loader = state as SplashLoader
                val network = AdNetwork.GDT
                val posId = loader.posId
                val requestId = holder as String?
                (context as MultiAdapter).reportClick(network, posId, requestId)
            }
        }
    }

    override fun onADClosed() {
        Log.d("TAds", "gdt interstitial onADClosed")
        // Uses the interstitial layout whatever the kind is.
        val loader = context as InterstitialLoader
        val network = AdNetwork.GDT
        val requestId = extra as String?
        (holder as EventStore).onClosed(network, loader.posId, requestId)
        val ad = loader.ad
        if (ad != null) {
            // The ad is destroyed and its reference cleared, so later callbacks find no ad.
            ad.destroy()
        }
        loader.ad = null
    }

    override fun onADDismissed() {
        Log.d("TAds", "gdt splash onADDismissed")
        val loader = state as SplashLoader
        val network = AdNetwork.GDT
        val posId = loader.posId
        // Uses the splash layout; clearing splashAd afterwards means onADExposure reports no eCPM
        // for it.
        val requestId = holder as String?
        (context as MultiAdapter).reportClose(network, posId, requestId)
        loader.splashAd = null
    }

    override fun onADExposure() {
        when (kind) {
            5 -> {
                Log.d("TAds", "gdt interstitial onADExposure")
                val loader = context as InterstitialLoader
                val network = AdNetwork.GDT
                val posId = loader.posId
                val requestId = extra as String?
                (holder as EventStore).onExposure(network, posId, requestId)
                val ad: LiteAbstractAD? = loader.ad
                // eCPM is reported only while the loader still holds the ad; with no extra-info
                // map, adRequestId becomes the string "null".
                if (ad != null) {
                    val ecpm = ad.getECPM().toString()
                    val extraInfo = ad.getExtraInfo()
                    val adRequestId = (extraInfo?.get("request_id")).toString()
                    (holder as EventStore).onEcpm(network, loader.posId, extra as String?, ecpm, adRequestId)
                }
            }
            else -> {
                Log.d("TAds", "gdt splash onADExposure")
                val loader = state as SplashLoader
                val network = AdNetwork.GDT
                val posId = loader.posId
                val requestId = holder as String?
                (context as MultiAdapter).reportSuccess(network, posId, requestId)
                val splashAd: LiteAbstractAD? = loader.splashAd
                if (splashAd != null) {
                    val ecpm = splashAd.getECPM().toString()
                    val extraInfo = splashAd.getExtraInfo()
                    val adRequestId = (extraInfo?.get("request_id")).toString()
                    (context as MultiAdapter).reportLoad(network, loader.posId, holder as String?, ecpm, adRequestId)
                }
            }
        }
    }

    override fun onADLeftApplication() {
        Log.d("TAds", "gdt interstitial onADLeftApplication")
    }

    /**
     * Reports the show first, then fills the extra container with the full-screen splash.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        Log.d("TAds", "gdt splash onADLoaded $expireTimestamp")
        val loader = state as SplashLoader
        val network = AdNetwork.GDT
        val requestId = holder as String?
        (context as MultiAdapter).reportShow(network, loader.posId, requestId)
        val splashAd = loader.splashAd
        if (splashAd != null) {
            splashAd.showFullScreenAd(extra as FrameLayout?)
        }
    }

    override fun onADOpened() {
        Log.d("TAds", "gdt interstitial onADOpened")
    }

    override fun onADPresent() {
        Log.d("TAds", "gdt splash onADPresent")
    }

    override fun onADReceive() {
        Log.d("TAds", "gdt interstitial onADReceive")
        val loader = context as InterstitialLoader
        val fullScreen = loader.fullScreen
        val activity = state as Activity?
        if (fullScreen) {
            val ad = loader.ad
            if (ad != null) {
                ad.showFullScreenAD(activity)
            }
        } else {
            val ad = loader.ad
            if (ad != null) {
                ad.show(activity)
            }
        }
        val network = AdNetwork.GDT
        val posId = loader.posId
        val requestId = extra as String?
        (holder as EventStore).onReceived(network, posId, requestId)
    }

    /**
     * Countdown ticks are ignored.
     */
    override fun onADTick(millisUntilFinished: Long) {}

    override fun onNoAD(error: AdError?) {
        when (kind) {
            5 -> {
                // With a null error, both code and message are null.
                val code = error?.getErrorCode()
                val message = error?.getErrorMsg()
                Log.d("TAds", "gdt interstitial onNoAD error: $code $message")
                (context as InterstitialLoader).onLoadFailed(code, message)
            }
            else -> {
                val code = error?.getErrorCode()
                val message = error?.getErrorMsg()
                Log.d("TAds", "gdt splash onNoAD error: $code $message")
                val loader = state as SplashLoader
                // The done flag makes sure a failure is reported and onFinish run only once; with
                // no listener, the report is skipped but onFinish still runs.
                if (!loader.done) {
                    loader.done = true
                    val listener = loader.listener as MultiAdapter?
                    if (listener != null) {
                        val network = AdNetwork.GDT
                        val requestId = loader.requestId
                        listener.reportFail(network, loader.posId, requestId, code, message)
                    }
                    loader.onFinish.invoke()
                    loader.splashAd = null
                }
            }
        }
    }

    override fun onRenderFail() {
        Log.d("TAds", "gdt interstitial onRenderFail")
        // Goes through the same failure path as onNoAD, with code 0 and a fixed message.
        val code: Int? = 0
        (context as InterstitialLoader).onLoadFailed(code, "onRenderFail")
    }

    override fun onRenderSuccess() {
        Log.d("TAds", "gdt interstitial onRenderSuccess")
    }

    override fun onVideoCached() {
        Log.d("TAds", "gdt interstitial onVideoCached")
    }
}
