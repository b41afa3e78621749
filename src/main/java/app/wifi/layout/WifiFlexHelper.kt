/*
 * Gathers several unrelated helpers behind one class, with behaviour selected by `kind` and by
 * what the two untyped slots `primary` and `secondary` hold. Each method that reads those slots
 * casts them, so it only works on an instance built by the constructor that stored the matching
 * objects. In the flexbox role, `primary` is the FlexContainer and `secondary` becomes a
 * BooleanArray of per-item frozen flags: breakIntoLines measures the children and packs them into
 * FlexLines, measureFlexLines clears the flags and then grows or shrinks each line,
 * applyAlignContent resizes lines or adds spacer lines, stretchAlignedItems remeasures stretched
 * children, and the align methods place each child inside its line. The other roles cover flow
 * operators, HTTP call adapting and callback dispatch, JSON body conversion, graph axis labels,
 * Wi‑Fi scan caching and vendor lookups, each reading the slots its own constructor filled.
 */
package app.wifi.layout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import graph.GraphViewport

import com.bradelin.wifianalyzer.wifi.scanner.ScanCache

import flexbox.FlexContainer
import flexbox.FlexItem
import flexbox.FlexLayoutParams
import flexbox.FlexLine
import flexbox.FlexLinesResult
import flexbox.Order

import android.content.Context
import android.content.res.Resources
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.CompoundButton

import com.bradelin.wifianalyzer.MainActivity
import com.bradelin.wifianalyzer.R

import ads.AdSource
import app.ui2.AppContainer
import expression.ParseRule
import expression.ParseStep
import flow.AbortFlowException
import flow.DropWhileCollector
import flow.SafeCollector
import flow.TakeWhileCollector
import flow.catchImpl
import graph.LabelFormatter
import http.CallbackRunnable
import http.ExecutorCallbackCall
import http.parseResponse
import http.throwIfFatal
import java.io.IOException
import java.lang.reflect.Type
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executor
import json.JsonEscapes
import kotlinx.serialization.DeserializationStrategy
import locale.Locales
import model.ColorPair
import okhttp3.ResponseBody
import okio.Buffer
import okio.ByteString
import okio.Options
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import serialization.FromStringSerializer

import kotlin.coroutines.coroutineContext

/**
 * `kind` picks the branch in collect, setViewport and formatLabel, while `primary` and `secondary`
 * change meaning with the constructor that ran. For example, the FlexContainer constructor puts
 * the container in `primary` and leaves `secondary` null until measureFlexLines replaces it with
 * the frozen-flag array.
 */
class WifiFlexHelper(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : Flow<Any?>, ParseStep, Converter<Any?, Any?>, LabelFormatter, CallAdapter<Any?, Any?>, Callback<Any?>, okhttp3.Callback {

    /**
     * The Boolean argument only tells this overload apart from the single-Int one, and both slots
     * stay null; getInstance builds its shared helper through it.
     */
    constructor(kind: Int, unused: Boolean) : this(kind, null, null)

    /**
     * The order is swapped: the callback goes into `primary` and the call into `secondary`, which
     * is how dispatchResult, notifyError and the Retrofit callbacks read them.
     */
    constructor(call: Call<Any?>, callback: Callback<Any?>, kind: Int) : this(kind, callback, call)

    constructor(source: AdSource) : this(25, null, source)

    /**
     * Each slot gets its own ContextHolder around the activity, and isLocationEnabled reads the
     * one in `primary`.
     */
    constructor(activity: MainActivity) : this(13, app.bridge.ContextHolder(activity), app.bridge.ContextHolder(activity))

    /**
     * An instance built here is what scanWifiNetworks expects in its own `primary`, because that
     * method reads the WifiManager from `primary.primary`.
     */
    constructor(wifiManager: WifiManager) : this(22, wifiManager, app.bridge.MultiAdapter(wifiManager, 14))

    constructor(resources: Resources) : this(14, resources, null) {
        // The lazy needs a reference to `this`, so it is assigned only after delegation.
        // getChannelsByCode, lookupVendorName and searchKeysMatching force it on first use and
        // cast its value to VendorLookup; Kotlin's default lazy is synchronized, so concurrent
        // first calls build it once.
        secondary = lazy(app.ui.BindingProvider(this, 5))
    }

    /**
     * Feeds formatLabel's channel branch: `primary` is the band whose channels are searched, and
     * `secondary` is the channel pair passed to wiFiChannelByNumber.
     */
    constructor(wiFiChannels: band.FrequencyBand?, wiFiChannelPair: Pair<band.WiFiChannel, band.WiFiChannel>) : this(15, wiFiChannels, wiFiChannelPair)

    constructor(kind: Int) : this(kind, null, null) {
        // Kind 10 holds two lists and kind 21 a list and a deque. Every other kind gets two empty
        // NumberFormat slots, which formatLabel() fills.
        when (kind) {
            10 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }
            21 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayDeque<Any?>()
            }
            else -> primary = arrayOfNulls<NumberFormat>(2)
        }
    }

    /**
     * `secondary` stays null here, so the first measureFlexLines call allocates the frozen-flag
     * array before any grow or shrink pass reads it.
     */
    constructor(container: FlexContainer) : this(12, container, null)

    companion object {
        // Holds the shared helper created by getInstance; @Volatile makes the write inside the
        // lock visible to threads that take the unlocked fast path.
        @JvmField
        @Volatile
        var instance: WifiFlexHelper? = null

        // Encodes each name as a quoted JSON string and collects the resulting bytes as options.
        @JvmStatic
        fun of(vararg names: String): WifiFlexHelper {
            // Any IOException is turned into an AssertionError, so callers never see a checked
            // failure.
            try {
                // There is one slot per name, filled in the same order, so option i always
                // corresponds to names[i].
                val byteStrings = arrayOfNulls<ByteString>(names.size)
                // One Buffer is reused for all names; each pass reads back everything it wrote,
                // leaving the buffer empty for the next name.
                val buffer = Buffer()
                for (index in names.indices) {
                    val name = names[index]
                    val replacements = JsonEscapes.REPLACEMENT_CHARS
                    // 34 is the ASCII double quote that opens the JSON string literal.
                    buffer.writeByte(34)
                    val length = name.length
                    var last = 0
                    // Runs of characters that need no escaping are copied with a single writeUtf8
                    // call, and `last` marks where the pending run starts. Example: in a
                    // five-character name where only position 3 has a replacement, positions 0–2
                    // are flushed, the replacement is written, `last` becomes 4, and position 4 is
                    // written after the loop.
                    for (position in 0 until length) {
                        val ch = name[position]
                        val replacement: String?
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code]
                            if (replacement == null) {
                                continue
                            }
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        // Flush the unescaped run that ends just before this character, if there
                        // is one.
                        if (last < position) {
                            buffer.writeUtf8(name, last, position)
                        }
                        buffer.writeUtf8(replacement)
                        last = position + 1
                    }
                    // Copy the tail that follows the last escaped character.
                    if (last < length) {
                        buffer.writeUtf8(name, last, length)
                    }
                    buffer.writeByte(34)
                    // Reading one byte discards the opening quote, so each option holds the
                    // escaped name followed by the closing quote.
                    buffer.readByte()
                    byteStrings[index] = buffer.readByteString(buffer.size)
                }
                // `names` is cloned so later changes to the caller's array cannot alter the stored
                // names. Options.of keeps the byte strings in the given order, so a match index
                // maps back to the same name.
                return WifiFlexHelper(23, names.clone(), Options.of(*byteStrings.requireNoNulls()))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }

        @JvmStatic
        fun getInstance(): WifiFlexHelper {
            // Double-checked locking: the unlocked check skips the monitor once the helper exists,
            // and the second check inside the lock stops two racing threads from each creating
            // one.
            if (instance == null) {
                synchronized(WifiFlexHelper::class.java) {
                    if (instance == null) {
                        instance = WifiFlexHelper(0, false)
                    }
                }
            }
            return instance!!
        }

        // Puts an equal spacer line before the first and after the last flex line.
        @JvmStatic
        fun insertSpacerLines(flexLines: List<FlexLine>, size: Int, totalCrossSize: Int): ArrayList<FlexLine> {
            // Integer division halves the free space and drops an odd remainder. Example: size 100
            // and totalCrossSize 75 give 12 on each side, 99 in all. When totalCrossSize is larger
            // than size, the spacer's cross size is negative.
            val spacerSize = (size - totalCrossSize) / 2
            val list = ArrayList<FlexLine>()
            // The same FlexLine object is added at both ends, so a later change to one spacer
            // shows in both.
            val spacer = FlexLine()
            spacer.crossSize = spacerSize
            val count = flexLines.size
            // An empty input gives an empty result with no spacers; a single line becomes spacer,
            // line, spacer.
            for (index in 0 until count) {
                if (index == 0) {
                    list.add(spacer)
                }
                list.add(flexLines[index])
                if (index == flexLines.size - 1) {
                    list.add(spacer)
                }
            }
            return list
        }

        // Remeasures the view when its measured size lies outside the min/max bounds of its layout params.
        @JvmStatic
        fun clampMeasure(view: View) {
            var measuredWidth = view.measuredWidth
            var measuredHeight = view.measuredHeight
            val params = view.layoutParams as FlexLayoutParams
            var widthLimit = params.minWidth
            // `remeasure` starts true and is cleared only when the height already lies within
            // bounds, in which case it takes the width result instead.
            var remeasure = true
            val widthClamped: Boolean
            // Width is raised to minWidth when below it and lowered to maxWidth when above it.
            // Example: min 10, max 50 and measured 60 give 50, with widthClamped true.
            if (measuredWidth >= widthLimit) {
                widthLimit = params.maxWidth
                if (measuredWidth <= widthLimit) {
                    widthClamped = false
                } else {
                    measuredWidth = widthLimit
                    widthClamped = true
                }
            } else {
                measuredWidth = widthLimit
                widthClamped = true
            }
            val minHeight = params.minHeight
            if (measuredHeight < minHeight) {
                measuredHeight = minHeight
            } else {
                val maxHeight = params.maxHeight
                if (measuredHeight > maxHeight) {
                    measuredHeight = maxHeight
                } else {
                    remeasure = widthClamped
                }
            }
            // Both specs use EXACTLY, so the child is forced to the clamped sizes rather than
            // asked for a preference.
            if (remeasure) {
                view.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
                )
            }
        }

        // Sorts `orders` in place by Order's natural ordering and returns the child indices in
        // that sequence, so indices[i] is the child that comes i-th. orderCache is cleared and
        // refilled from child index to order value. `orders` may not have more entries than
        // childCount, or the array write overruns; slots beyond orders.size stay 0.
        @JvmStatic
        fun buildReorderedIndices(childCount: Int, orders: ArrayList<Order>, orderCache: SparseIntArray): IntArray {
            Collections.sort(orders)
            orderCache.clear()
            val indices = IntArray(childCount)
            var position = 0
            for (order in orders) {
                indices[position] = order.index
                orderCache.append(order.index, order.order)
                position++
            }
            return indices
        }
    }

    /**
     * Below API 28 this returns true without checking anything. From API 28 it returns true if the
     * overall location switch, the network provider or the gps provider reports enabled, and false
     * if none does or the LocationManager cannot be obtained.
     */
    fun isLocationEnabled(): Boolean {
        val checker = this.primary as app.bridge.ContextHolder
        if (Build.VERSION.SDK_INT >= 28) {
            val locationManager: LocationManager
            try {
                // `!!` turns a null service into an exception, which the catch maps to false.
                locationManager = checker.context.getSystemService(LocationManager::class.java)!!
            } catch (e: Exception) {
                return false
            }
            var locationEnabled = false
            // An exception from any of the three queries is treated as that source being off, so
            // the chain goes on to the next check.
            try {
                locationEnabled = locationManager.isLocationEnabled
            } catch (e: Exception) {
            }
            // The checks run in order: the overall switch, then the network provider, then gps.
            // The first one that reports true ends the chain with true.
            if (!locationEnabled) {
                var networkEnabled = false
                try {
                    networkEnabled = locationManager.isProviderEnabled("network")
                } catch (e: Exception) {
                }
                if (!networkEnabled) {
                    var gpsEnabled = false
                    try {
                        gpsEnabled = locationManager.isProviderEnabled("gps")
                    } catch (e: Exception) {
                    }
                    if (!gpsEnabled) {
                        return false
                    }
                }
            }
            return true
        }
        return true
    }

    /**
     * Turns a raw OkHttp response into a typed Response through the call in `secondary` and hands
     * it to the callback in `primary`. A parse failure goes to notifyError instead, after
     * throwIfFatal has had the chance to rethrow fatal throwables.
     */
    fun dispatchResult(rawResponse: okhttp3.Response) {
        val call = this.secondary as Call<Any?>
        val response: Response<Any?>
        try {
            response = call.parseResponse(rawResponse)
        } catch (e: Throwable) {
            throwIfFatal(e)
            notifyError(e)
            return
        }
        // An exception thrown by the callback's own onResponse is printed, not forwarded to
        // onFailure, so one response never reports both success and failure.
        try {
            (primary as Callback<Any?>).onResponse(call, response)
        } catch (e: Throwable) {
            throwIfFatal(e)
            e.printStackTrace()
        }
    }

    /**
     * Takes the current scan results and connection info, pushes the results onto the front of the
     * cache's history, and trims that history to a depth chosen from settings.
     */
    fun scanWifiNetworks() {
        val wifiManager = (this.primary as WifiFlexHelper).primary as WifiManager
        var scanResults: List<ScanResult> = emptyList()
        // A thrown exception or a null result leaves scanResults empty, so an empty scan is still
        // pushed into the history.
        try {
            val results: List<ScanResult>? = wifiManager.scanResults
            if (results != null) {
                scanResults = results
            }
        } catch (e: Exception) {
        }
        val cache = this.secondary as ScanCache
        val scanCount = cache.count
        var maxScans = 1
        // The counter runs up to 12 and then restarts at 2: 11 becomes 12, and 12 or more becomes
        // 2.
        cache.count = if (scanCount >= 12) 2 else scanCount + 1
        // The history can grow beyond one entry only when the flags value is 4096 and the
        // cache-off preference is false; otherwise maxScans stays 1 and only the newest scan is
        // kept.
        if (AppContainer.flags.value == 4096) {
            val settings = AppContainer.settings.target as app.bridge.MultiAdapter
            if (!settings.getBooleanPref(R.string.cache_off_key, (settings.target as Context).resources.getBoolean(R.bool.cache_off_default))) {
                // The override preference defaults to the regular scan speed, which itself
                // defaults to 5, so a missing override falls back to the normal setting. A
                // non-numeric stored value makes parseInt throw NumberFormatException.
                val scanSpeed = Integer.parseInt(
                    settings.getStringPref(R.string.scan_speed_override_key, Integer.parseInt(settings.getStringPref(R.string.scan_speed_key, 5.toString())).toString())
                )
                // Lower speed values keep more scans: below 2 keeps 4, 2–4 keeps 3, 5–9 keeps 2,
                // and 10 or more keeps 1. Example: speed 3 keeps three scans.
                if (scanSpeed < 2) {
                    maxScans = 4
                } else if (scanSpeed < 5) {
                    maxScans = 3
                } else if (scanSpeed < 10) {
                    maxScans = 2
                }
            }
        }
        var scans: ArrayDeque<List<ScanResult>>
        // Removes the oldest scans from the back until there is room for one more, so after
        // addFirst the deque holds at most maxScans entries. `scans` is re-read from the cache on
        // each pass.
        while (true) {
            scans = cache.scans
            if (scans.size < maxScans) {
                break
            }
            if (scans.isEmpty()) {
                continue
            }
            scans.removeLast()
        }
        // Newest first: index 0 is always the scan just taken.
        scans.addFirst(scanResults)
        var connectionInfo: WifiInfo? = null
        try {
            // A failing connectionInfo leaves null in the cache rather than the previous value.
            connectionInfo = wifiManager.connectionInfo
        } catch (e: Exception) {
        }
        cache.wifiInfo = connectionInfo
    }

    /**
     * Builds the child's height spec from the parent spec minus the container's vertical padding,
     * the child's vertical margins and paddingAlongCrossAxis (callers pass the line's
     * sumCrossSizeBefore). It then clamps the size into [minHeight, maxHeight] and keeps the mode.
     * Example: a parent spec of 500 EXACTLY, padding 20, margins 10 and MATCH_PARENT give 470;
     * with maxHeight 300 the result is 300 EXACTLY.
     */
    fun childHeightSpec(heightMeasureSpec: Int, flexItem: FlexItem, paddingAlongCrossAxis: Int): Int {
        val container: View = this.primary as FlexContainer
        val paddingTop = container.paddingTop
        val padding = container.paddingBottom + paddingTop
        val params = flexItem as FlexLayoutParams
        val childMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, padding + params.topMargin + params.bottomMargin + paddingAlongCrossAxis, params.height)
        val size = MeasureSpec.getSize(childMeasureSpec)
        val maxHeight = params.maxHeight
        // maxHeight is checked first, so when minHeight is greater than maxHeight, an oversized
        // child gets maxHeight.
        if (size > maxHeight) {
            return MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(childMeasureSpec))
        }
        val minHeight = params.minHeight
        return if (size < minHeight) MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.getMode(childMeasureSpec)) else childMeasureSpec
    }

    /**
     * Creates one Order per child in child order, taking each child's order value from its
     * FlexLayoutParams; buildReorderedIndices then sorts this list. Every child must carry
     * FlexLayoutParams, or the cast throws.
     */
    fun buildOrderList(childCount: Int): ArrayList<Order> {
        val list = ArrayList<Order>(childCount)
        var index = 0
        while (index < childCount) {
            val layoutParams = (this.primary as FlexContainer).getChildAt(index).layoutParams as FlexLayoutParams
            val order = Order()
            // order holds the item's order value and index holds its position among the children.
            order.order = layoutParams.order
            order.index = index++
            list.add(order)
        }
        return list
    }

    /**
     * Acts only when the cross-axis spec is EXACTLY. A single line then takes the whole cross size
     * minus padding, and with two or more lines the container's alignContent decides how free
     * space is shared. Directions 0 and 1 read the height spec, 2 and 3 the width spec, and any
     * other direction throws.
     */
    fun applyAlignContent(widthMeasureSpec: Int, heightMeasureSpec: Int, paddingAlongCrossAxis: Int) {
        val container = this.primary as FlexContainer
        val flexDirection = container.flexDirection
        val mode: Int
        val size: Int
        if (flexDirection != 0 && flexDirection != 1) {
            if (flexDirection != 2 && flexDirection != 3) {
                throw IllegalArgumentException("Invalid flex direction: $flexDirection")
            }
            mode = MeasureSpec.getMode(widthMeasureSpec)
            size = MeasureSpec.getSize(widthMeasureSpec)
        } else {
            mode = MeasureSpec.getMode(heightMeasureSpec)
            size = MeasureSpec.getSize(heightMeasureSpec)
        }
        val flexLinesInternal = container.flexLinesInternal
        if (mode == MeasureSpec.EXACTLY) {
            // Cross size of all lines plus padding; subtracting it from `size` gives the free
            // space used by every branch below.
            val totalCrossSize = container.sumOfCrossSize + paddingAlongCrossAxis
            if (flexLinesInternal.size == 1) {
                // Example: size 600 and padding 40 give the line a cross size of 560, whatever its
                // content.
                flexLinesInternal[0].crossSize = size - paddingAlongCrossAxis
                return
            }
            if (flexLinesInternal.size >= 2) {
                val alignContent = container.alignContent
                // alignContent 1 prepends one spacer as large as the free space, 2 adds equal
                // spacers before and after all lines, 3 adds spacers only between lines, 4 puts
                // half-shares around each line, and 5 enlarges the lines themselves. Any other
                // value leaves the lines as they are.
                if (alignContent != 1) {
                    if (alignContent == 2) {
                        // Centering happens even when lines overflow; the spacers then get a
                        // negative cross size.
                        container.setFlexLines(insertSpacerLines(flexLinesInternal, size, totalCrossSize))
                        return
                    }
                    if (alignContent != 3) {
                        if (alignContent == 4) {
                            // With no free space, around-spacing falls back to the two edge
                            // spacers from insertSpacerLines.
                            if (totalCrossSize >= size) {
                                container.setFlexLines(insertSpacerLines(flexLinesInternal, size, totalCrossSize))
                                return
                            }
                            // Each line gets half its share on both sides. Example: size 600,
                            // total 300 and 3 lines give 50 per spacer, so lines are 100 apart and
                            // 50 from the edges. The same spacer object fills every slot.
                            val spacerSize = (size - totalCrossSize) / (flexLinesInternal.size * 2)
                            val list = ArrayList<FlexLine>()
                            val spacer = FlexLine()
                            spacer.crossSize = spacerSize
                            for (flexLine in flexLinesInternal) {
                                list.add(spacer)
                                list.add(flexLine)
                                list.add(spacer)
                            }
                            container.setFlexLines(list)
                            return
                        }
                        // Enlarges lines only when there is free space, giving each line an equal
                        // fractional share and carrying the rounding error forward.
                        if (alignContent == 5 && totalCrossSize < size) {
                            // Example: size 100, total 90 and three lines of 30 give 3.333 each.
                            // The first two lines become 33 with carries of 0.333 and 0.667, and
                            // the last takes 33.333 plus 0.667 and becomes 34, so the sizes add up
                            // to 100.
                            val freeSpacePerLine = (size - totalCrossSize).toFloat() / flexLinesInternal.size
                            val count = flexLinesInternal.size
                            var accumulatedError = 0.0f
                            for (index in 0 until count) {
                                val flexLine = flexLinesInternal[index]
                                var newCrossSize = flexLine.crossSize + freeSpacePerLine
                                if (index == flexLinesInternal.size - 1) {
                                    newCrossSize += accumulatedError
                                    accumulatedError = 0.0f
                                }
                                var round = Math.round(newCrossSize)
                                accumulatedError = newCrossSize - round + accumulatedError
                                // Once the carried error passes ±1, one pixel is moved into this
                                // line and the carry is reduced by one.
                                if (accumulatedError > 1.0f) {
                                    round++
                                    accumulatedError -= 1.0f
                                } else if (accumulatedError < -1.0f) {
                                    round--
                                    accumulatedError += 1.0f
                                }
                                flexLine.crossSize = round
                            }
                        }
                    } else if (totalCrossSize < size) {
                        // Free space is divided over the gaps between lines only, never the outer
                        // edges.
                        val spaceBetweenLines = (size - totalCrossSize).toFloat() / (flexLinesInternal.size - 1)
                        val list = ArrayList<FlexLine>()
                        val count = flexLinesInternal.size
                        var accumulatedError = 0.0f
                        for (index in 0 until count) {
                            list.add(flexLinesInternal[index])
                            if (index != flexLinesInternal.size - 1) {
                                val spacer = FlexLine()
                                // The last gap absorbs the carried error, so the gaps add up to
                                // the free space. Example: size 100, total 89 and three lines give
                                // 5.5 per gap: the first spacer rounds to 6 with a carry of -0.5,
                                // and the second gets round(5.0) = 5, totalling 11.
                                if (index == flexLinesInternal.size - 2) {
                                    spacer.crossSize = Math.round(accumulatedError + spaceBetweenLines)
                                    accumulatedError = 0.0f
                                } else {
                                    spacer.crossSize = Math.round(spaceBetweenLines)
                                }
                                var spacerSize = spacer.crossSize
                                accumulatedError = spaceBetweenLines - spacerSize + accumulatedError
                                if (accumulatedError > 1.0f) {
                                    spacerSize++
                                    spacer.crossSize = spacerSize
                                    accumulatedError -= 1.0f
                                } else if (accumulatedError < -1.0f) {
                                    spacerSize--
                                    spacer.crossSize = spacerSize
                                    accumulatedError += 1.0f
                                }
                                list.add(spacer)
                            }
                        }
                        container.setFlexLines(list)
                        return
                    }
                } else {
                    // Inserted straight into flexLinesInternal instead of going through
                    // setFlexLines, so the container's own list changes in place; the spacer is
                    // negative when the lines overflow.
                    val spacer = FlexLine()
                    spacer.crossSize = size - totalCrossSize
                    flexLinesInternal.add(0, spacer)
                }
            }
        }
    }

    /**
     * Shrinks a line that is longer than mainSize: each unfrozen item with positive flexShrink
     * loses flexShrink × unitShrink along the main axis, and the line's main and cross sizes are
     * rebuilt from the remeasured children. An item that would drop below its minimum is pinned
     * there, flagged in the BooleanArray in `secondary`, and its shrink factor is removed from the
     * line total. `secondary` must already cover every index in the line, which measureFlexLines
     * ensures.
     */
    fun distributeFlexGrow(widthMeasureSpec: Int, heightMeasureSpec: Int, flexLine: FlexLine, mainSize: Int, paddingAlongMainAxis: Int, calledRecursively: Boolean) {
        val sizeBeforeShrink = flexLine.mainSize
        val totalFlexShrink = flexLine.totalFlexShrink
        if (!(totalFlexShrink <= 0.0f) && mainSize <= sizeBeforeShrink) {
            val unitShrink = (sizeBeforeShrink - mainSize) / totalFlexShrink
            // The main size restarts from padding plus dividers and is added back child by child
            // below.
            flexLine.mainSize = paddingAlongMainAxis + flexLine.dividerLengthInMainSize
            // On the first pass the cross size is reset so the max below recomputes it; recursive
            // passes keep the previous pass's value as a floor.
            if (!calledRecursively) {
                flexLine.crossSize = Integer.MIN_VALUE
            }
            var needsReshrink = false
            var largestCrossSize = 0
            var accumulatedError = 0.0f
            for (position in 0 until flexLine.itemCount) {
                val index = flexLine.firstIndex + position
                val container = this.primary as FlexContainer
                val child = container.getReorderedChildAt(index)
                if (child != null && child.visibility != 8) {
                    val layoutParams = child.layoutParams as FlexItem
                    val flexDirection = container.flexDirection
                    // Directions other than 0 and 1 shrink heights along the main axis; 0 and 1
                    // shrink widths in the else branch.
                    if (flexDirection != 0 && flexDirection != 1) {
                        var measuredHeight = child.measuredHeight
                        var measuredWidth = child.measuredWidth
                        if (!(secondary as BooleanArray)[index]) {
                            val params = layoutParams as FlexLayoutParams
                            val flexShrink = params.flexShrink
                            if (flexShrink > 0.0f) {
                                var rawHeight = measuredHeight - flexShrink * unitShrink
                                // The last item in the line takes the carried rounding error, so
                                // the rounded sizes add up to the target.
                                if (position == flexLine.itemCount - 1) {
                                    rawHeight += accumulatedError
                                    accumulatedError = 0.0f
                                }
                                var newHeight = Math.round(rawHeight)
                                val minHeight = params.minHeight
                                // Falling below minHeight freezes the item at its minimum;
                                // removing its shrink factor from the total lets the next pass
                                // share the rest of the overflow among the remaining items.
                                if (newHeight < minHeight) {
                                    (secondary as BooleanArray)[index] = true
                                    flexLine.totalFlexShrink -= params.flexShrink
                                    needsReshrink = true
                                    newHeight = minHeight
                                } else {
                                    // Carries the fractional rounding error; when it passes one
                                    // pixel either way, this child gains or loses a pixel and the
                                    // carry is reduced.
                                    accumulatedError = rawHeight - newHeight + accumulatedError
                                    val error = accumulatedError.toDouble()
                                    if (error > 1.0) {
                                        newHeight++
                                        accumulatedError -= 1.0f
                                    } else if (error < -1.0) {
                                        newHeight--
                                        accumulatedError += 1.0f
                                    }
                                }
                                // The cross spec is rebuilt with the line's sumCrossSizeBefore,
                                // while the new main size is forced with EXACTLY.
                                child.measure(childWidthSpec(widthMeasureSpec, layoutParams, flexLine.sumCrossSizeBefore), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY))
                                measuredWidth = child.measuredWidth
                                measuredHeight = child.measuredHeight
                            }
                        }
                        val marginParams = layoutParams as FlexLayoutParams
                        // The cross size tracks the largest child including margins, and the main
                        // size adds each child's size with margins, whether or not that child
                        // shrank.
                        largestCrossSize = Math.max(largestCrossSize, measuredWidth + marginParams.leftMargin + marginParams.rightMargin)
                        flexLine.mainSize = measuredHeight + marginParams.topMargin + marginParams.bottomMargin + flexLine.mainSize
                    } else {
                        var measuredWidth = child.measuredWidth
                        var measuredHeight = child.measuredHeight
                        if (!(secondary as BooleanArray)[index]) {
                            val params = layoutParams as FlexLayoutParams
                            val flexShrink = params.flexShrink
                            if (flexShrink > 0.0f) {
                                var rawWidth = measuredWidth - flexShrink * unitShrink
                                if (position == flexLine.itemCount - 1) {
                                    rawWidth += accumulatedError
                                    accumulatedError = 0.0f
                                }
                                var newWidth = Math.round(rawWidth)
                                val minWidth = params.minWidth
                                // The width path mirrors the height path: falling below minWidth
                                // freezes the item and removes its shrink from the total.
                                if (newWidth < minWidth) {
                                    (secondary as BooleanArray)[index] = true
                                    flexLine.totalFlexShrink -= params.flexShrink
                                    needsReshrink = true
                                    newWidth = minWidth
                                } else {
                                    accumulatedError = rawWidth - newWidth + accumulatedError
                                    val error = accumulatedError.toDouble()
                                    if (error > 1.0) {
                                        newWidth++
                                        accumulatedError -= 1.0f
                                    } else if (error < -1.0) {
                                        newWidth--
                                        accumulatedError += 1.0f
                                    }
                                }
                                val heightSpec = childHeightSpec(heightMeasureSpec, layoutParams, flexLine.sumCrossSizeBefore)
                                child.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightSpec)
                                measuredWidth = child.measuredWidth
                                measuredHeight = child.measuredHeight
                            }
                        }
                        val marginParams = layoutParams as FlexLayoutParams
                        largestCrossSize = Math.max(largestCrossSize, measuredHeight + marginParams.topMargin + marginParams.bottomMargin)
                        flexLine.mainSize = measuredWidth + marginParams.leftMargin + marginParams.rightMargin + flexLine.mainSize
                    }
                    flexLine.crossSize = Math.max(flexLine.crossSize, largestCrossSize)
                }
            }
            // Another pass runs only if some item froze and the line's size changed; an unchanged
            // size ends the recursion even if items were frozen.
            if (needsReshrink && sizeBeforeShrink != flexLine.mainSize) {
                distributeFlexGrow(widthMeasureSpec, heightMeasureSpec, flexLine, mainSize, paddingAlongMainAxis, true)
            }
        }
    }

    /**
     * Fits the child's width to the line's cross size minus horizontal margins, clamped into
     * [minWidth, maxWidth] (maxWidth wins if the bounds cross), and keeps the measured height,
     * with both specs EXACTLY. Example: crossSize 120 and margins of 10 each give a width of 100.
     */
    fun clampWidth(view: View, crossSize: Int) {
        val layoutParams = view.layoutParams as FlexLayoutParams
        val width = crossSize - layoutParams.leftMargin - layoutParams.rightMargin
        val min = Math.min(Math.max(width, layoutParams.minWidth), layoutParams.maxWidth)
        val makeMeasureSpec = MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY)
        view.measure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY), makeMeasureSpec)
    }

    override fun responseType(): Type {
        return primary as Type
    }

    /**
     * Delegates to the ParseRule in `primary`, passing the ParseStep in `secondary` as the next
     * step, and returns whatever position the rule returns.
     */
    override fun parse(text: String, position: Int, list: LinkedList<*>): Int {
        val next = this.secondary as ParseStep
        return (this.primary as ParseRule).parse(text, position, list, next)
    }

    override fun setViewport(viewport: GraphViewport?) {
        when (this.kind) {
            // Only kind 7 keeps the viewport; the formats in formatLabel() read their range from it.
            7 -> this.secondary = viewport
            else -> {}
        }
    }

    /**
     * Runs one of four flow operators chosen by kind: 1 runs a start action before the upstream, 2
     * handles an upstream exception, 3 wraps the collector in DropWhileCollector, and any other
     * kind wraps it in TakeWhileCollector. Kind 3 and the default expect `primary` to be another
     * WifiFlexHelper, so these operators chain by nesting helpers.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (this.kind) {
            1 -> {
                // Runs the start action on a safe collector, then collects the upstream flow.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (this.primary as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // The finally releases the safe collector whether the start action completes
                    // or throws; if it throws, the upstream flow is never collected.
                    safeCollector.releaseIntercepted()
                }
                (this.secondary as Flow<Any?>).collect(collector)
            }

            2 -> {
                // catchImpl collects `primary` into the collector and returns an exception instead
                // of throwing it, or null; only with a non-null exception does the handler in
                // `secondary` run, with the same collector as receiver.
                val exception = catchImpl(this.primary as Flow<Any?>, collector)
                if (exception != null) {
                    (this.secondary as suspend FlowCollector<Any?>.(Throwable) -> Unit).invoke(collector, exception)
                }
            }

            3 -> {
                // A fresh BooleanRef, starting false, is created for each collect call and handed
                // to the collector together with the predicate from `secondary`.
                val wrapped = DropWhileCollector(kotlin.jvm.internal.Ref.BooleanRef(), collector, this.secondary as suspend (Any?) -> Boolean)
                (this.primary as WifiFlexHelper).collect(wrapped)
            }

            else -> {
                val upstream = this.primary as WifiFlexHelper
                // TakeWhileCollector gets the predicate from `secondary`; the catch below compares
                // the abort's owner with this exact instance.
                val whileCollector = TakeWhileCollector(this.secondary as suspend (Any?) -> Boolean, collector)
                try {
                    upstream.collect(whileCollector)
                } catch (e: AbortFlowException) {
                    // Only the abort raised by this collector ends the flow quietly.
                    if (e.owner !== whileCollector) {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Reads the whole body as a string and decodes it with the format inside the
     * FromStringSerializer in `secondary`, using the strategy in `primary`. string() consumes the
     * body, and decoding exceptions reach the caller unchanged.
     */
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val format = this.secondary as FromStringSerializer
        val deserializer = this.primary as DeserializationStrategy<Any?>
        val string = body.string()
        return format.format.decodeFromString(deserializer, string)
    }

    /**
     * Moves delivery onto the callback executor of the ExecutorCallbackCall in `secondary`, where
     * the callback in `primary` runs. The runnable gets tag 0 with a response here, and onFailure
     * passes tag 1 with a throwable.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        (this.secondary as ExecutorCallbackCall<*>).callbackExecutor.execute(CallbackRunnable(this, this.primary as Callback<Any?>, response, 0))
    }

    /**
     * Kind 7 formats graph values with one NumberFormat per axis, whose fraction digits are set
     * from the viewport range when that format is first built. Other kinds turn X values into
     * channel numbers and Y values into whole numbers from -99 to 0, and return an empty string
     * for anything else.
     */
    override fun formatLabel(isValueX: Boolean, value: Double): String {
        when (this.kind) {
            7 -> {
                val formats = this.primary as Array<NumberFormat?>
                // Slot 1 caches the X format and slot 0 the Y format. Each is built once, so a
                // later change of range does not change its digits here; setViewport must have
                // stored a viewport before the first label.
                val index = if (isValueX) 1 else 0
                if (formats[index] == null) {
                    formats[index] = NumberFormat.getNumberInstance()
                    val viewport = this.secondary as GraphViewport
                    val highest = if (isValueX) viewport.getMaxX(false) else viewport.currentBounds.top
                    // X uses the viewport's min/max X and Y uses the current bounds' top minus
                    // bottom. The range sets the digits: under 0.1 gives 6, under 1 gives 4, under
                    // 20 gives 3, under 100 gives 1, and otherwise 0. Example: X from 0 to 50 has
                    // range 50 and gets one fraction digit.
                    val range = highest - (if (isValueX) viewport.getMinX(false) else viewport.currentBounds.bottom)
                    if (range < 0.1) {
                        formats[index]!!.maximumFractionDigits = 6
                    } else if (range < 1.0) {
                        formats[index]!!.maximumFractionDigits = 4
                    } else if (range < 20.0) {
                        formats[index]!!.maximumFractionDigits = 3
                    } else if (range < 100.0) {
                        formats[index]!!.maximumFractionDigits = 1
                    } else {
                        formats[index]!!.maximumFractionDigits = 0
                    }
                }
                return formats[index]!!.format(value)
            }
            else -> {
                // Rounds half away from zero by shifting before truncating: 2.5 becomes 3, -2.5
                // becomes -3 and -2.4 becomes -2.
                val rounded = (value + if (value < 0.0) -0.5 else 0.5).toInt()
                if (isValueX) {
                    val wiFiChannels = (this.primary as band.FrequencyBand).channels
                    // A label appears only if the rounded number maps to a known channel within
                    // the stored pair and that channel is allowed for the country code from
                    // settings, which defaults to the default locale's country.
                    val channel = wiFiChannels.wiFiChannelByNumber(rounded, this.secondary as Pair<band.WiFiChannel, band.WiFiChannel>)
                    if (channel != band.WiFiChannel.UNKNOWN) {
                        val settings = AppContainer.settings
                        val country = Locales.defaultLocale.country
                        val countryCode = (settings.target as app.bridge.MultiAdapter).getStringPref(R.string.country_code_key, country)
                        val number = channel.channel
                        if (wiFiChannels.isChannelAllowed(number, countryCode)) {
                            return number.toString()
                        }
                    }
                } else if (-99 <= rounded && rounded < 1) {
                    return rounded.toString()
                }
                return ""
            }
        }
    }

    /**
     * Mirrors onResponse, handing the throwable to the callback in `primary` on the same executor.
     */
    override fun onFailure(call: Call<Any?>, e: Throwable) {
        (this.secondary as ExecutorCallbackCall<*>).callbackExecutor.execute(CallbackRunnable(this, this.primary as Callback<Any?>, e, 1))
    }

    /**
     * With no executor in `secondary` the call is returned unchanged; otherwise it is wrapped so
     * its callbacks are delivered through that executor.
     */
    override fun adapt(call: Call<Any?>): Any {
        val executor = this.secondary as Executor?
        return if (executor == null) call else ExecutorCallbackCall(executor, call)
    }

    /**
     * Fills the list in `primary` from a string array resource on first use and returns that same
     * list afterwards. If the resource yields nothing, the list stays empty and the load repeats
     * on each call.
     */
    fun loadChannelPairs(): ArrayList<ColorPair> {
        val pairs = this.primary as ArrayList<ColorPair>
        if (pairs.isEmpty()) {
            val stringArray = AppContainer.resources.getStringArray(R.array.channels)
            // Consecutive entries form one pair: a start and an end value in hexadecimal.
            val grouped = LinkedHashMap<Int, MutableList<IndexedValue<String>>>()
            for (indexed in stringArray.toList().withIndex()) {
                // index / 2 groups entries 0–1, 2–3 and so on, and LinkedHashMap keeps the groups
                // in array order. The array must have an even length, because every group is read
                // as two entries.
                val key = indexed.index / 2
                var group = grouped[key]
                if (group == null) {
                    group = ArrayList()
                    grouped[key] = group
                }
                group.add(indexed)
            }
            val ranges = ArrayList<ColorPair>(grouped.size)
            for ((_, values) in grouped) {
                // substring(1) skips the first character of each entry before the remaining text
                // is parsed as a base-16 Long.
                val start = values[0].value.substring(1).toLong(16)
                val end = values[1].value.substring(1).toLong(16)
                ranges.add(ColorPair(start, end))
            }
            // Pairs are stored in reverse resource order, so the array's last pair comes first.
            pairs.addAll(ranges.reversed())
        }
        return pairs
    }

    /**
     * OkHttp's success callback takes the same parse-and-dispatch route as a Retrofit-level
     * response.
     */
    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) = dispatchResult(response)

    /**
     * A network IOException reaches the callback in `primary` the same way as a parse failure in
     * dispatchResult.
     */
    override fun onFailure(call: okhttp3.Call, e: IOException) = notifyError(e)

    /**
     * Reports a failure to the callback in `primary` for the call in `secondary`. Exceptions
     * thrown by that onFailure are printed and swallowed, apart from the ones throwIfFatal
     * rethrows.
     */
    fun notifyError(e: Throwable) {
        try {
            (this.primary as Callback<Any?>).onFailure(this.secondary as Call<Any?>, e)
        } catch (e2: Throwable) {
            throwIfFatal(e2)
            e2.printStackTrace()
        }
    }

    /**
     * Looks up byName with the code upper-cased in the default locale, so lookups ignore case as
     * long as the map's keys are upper-case. An unknown code gives an empty list, and the first
     * call forces the lazy lookup.
     */
    fun getChannelsByCode(code: String): List<String> {
        val byCode = ((this.secondary as Lazy<*>).value as lookup.VendorLookup).byName
        val locale = Locale.getDefault()
        val upperCode = code.uppercase(locale)
        val list = byCode[upperCode] as List<String>?
        return list ?: emptyList()
    }

    /**
     * Removes colons, keeps the first six characters and upper-cases them to form the key.
     * Example: "a4:5e:60:12:34:56" becomes "A45E60". An unknown prefix gives an empty string.
     */
    fun lookupVendorName(macAddress: String): String {
        val byPrefix = ((this.secondary as Lazy<*>).value as lookup.VendorLookup).byPrefix
        val prefix = macAddress.replace(":", "").take(6)
        val locale = Locale.getDefault()
        val upperPrefix = prefix.uppercase(locale)
        val name = byPrefix[upperPrefix] as String?
        return name ?: ""
    }

    /**
     * Returns each byName key that contains the upper-cased query, or whose list from
     * getChannelsByCode has an entry containing it, in byName's iteration order. List entries are
     * compared as stored, so a lower-case entry cannot match an alphabetic query.
     */
    fun searchKeysMatching(query: String): List<String> {
        val locale = Locale.getDefault()
        val upperQuery = query.uppercase(locale)
        val byCode = ((this.secondary as Lazy<*>).value as lookup.VendorLookup).byName
        val matches = LinkedHashMap<String, Any?>()
        for (entry in byCode.entries) {
            val key = entry.key as String
            if (key.contains(upperQuery) || getChannelsByCode(key).any { it.contains(upperQuery) }) {
                matches[key] = entry.value
            }
        }
        return matches.keys.toList()
    }

    /**
     * Width counterpart of childHeightSpec: subtracts left/right padding, horizontal margins and
     * paddingAlongCrossAxis, then clamps into [minWidth, maxWidth], with maxWidth checked first.
     */
    fun childWidthSpec(widthMeasureSpec: Int, flexItem: FlexItem, paddingAlongCrossAxis: Int): Int {
        val container: View = this.primary as FlexContainer
        val paddingLeft = container.paddingLeft
        val padding = container.paddingRight + paddingLeft
        val params = flexItem as FlexLayoutParams
        val childMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, padding + params.leftMargin + params.rightMargin + paddingAlongCrossAxis, params.width)
        val size = MeasureSpec.getSize(childMeasureSpec)
        val maxWidth = params.maxWidth
        if (size > maxWidth) {
            return MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(childMeasureSpec))
        }
        val minWidth = params.minWidth
        return if (size < minWidth) MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.getMode(childMeasureSpec)) else childMeasureSpec
    }

    /**
     * Resets the frozen flags, works out the length limit along the main axis, and then grows
     * short lines that have growable items or shrinks long lines that have shrinkable items.
     */
    fun measureFlexLines(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val container = this.primary as FlexContainer
        val flexItemCount = container.flexItemCount
        // An array that is large enough is reused and cleared. A new one has at least 10 entries,
        // or when growing, the larger of twice the old size and the item count. Example: an old
        // size of 10 with 15 items gives a new array of 20.
        val frozen = this.secondary as BooleanArray?
        if (frozen == null) {
            this.secondary = BooleanArray(Math.max(flexItemCount, 10))
        } else if (frozen.size < flexItemCount) {
            this.secondary = BooleanArray(Math.max(frozen.size * 2, flexItemCount))
        } else {
            Arrays.fill(frozen, false)
        }
        if (container.flexItemCount > 0) {
            val flexDirection = container.flexDirection
            val flexDirection2 = container.flexDirection
            val paddingStart: Int
            val paddingEnd: Int
            var mainSize: Int
            // For directions 2 and 3, a non-EXACTLY height spec is replaced by the container's
            // largestMainSize. For 0 and 1, a non-EXACTLY width spec takes the smaller of the spec
            // size and largestMainSize; other directions throw.
            if (flexDirection2 != 0 && flexDirection2 != 1) {
                if (flexDirection2 != 2 && flexDirection2 != 3) {
                    throw IllegalArgumentException("Invalid flex direction: $flexDirection")
                }
                val mode = MeasureSpec.getMode(heightMeasureSpec)
                mainSize = MeasureSpec.getSize(heightMeasureSpec)
                if (mode != MeasureSpec.EXACTLY) {
                    mainSize = container.largestMainSize
                }
                paddingStart = container.paddingTop
                paddingEnd = container.paddingBottom
            } else {
                val mode = MeasureSpec.getMode(widthMeasureSpec)
                mainSize = MeasureSpec.getSize(widthMeasureSpec)
                val largestMainSize = container.largestMainSize
                if (mode != MeasureSpec.EXACTLY) {
                    mainSize = Math.min(largestMainSize, mainSize)
                }
                paddingStart = container.paddingLeft
                paddingEnd = container.paddingRight
            }
            val paddingAlongMainAxis = paddingEnd + paddingStart
            val flexLinesInternal = container.flexLinesInternal
            val count = flexLinesInternal.size
            for (index in 0 until count) {
                val flexLine = flexLinesInternal[index]
                val mainLength = flexLine.mainSize
                // Lines shorter than the limit grow and longer ones shrink, each only if an item
                // has a non-zero factor; a line exactly at the limit is left alone.
                if (mainLength < mainSize && flexLine.anyItemsHaveFlexGrow) {
                    growFlexLinesWithin(widthMeasureSpec, heightMeasureSpec, flexLine, mainSize, paddingAlongMainAxis, false)
                } else if (mainLength > mainSize && flexLine.anyItemsHaveFlexShrink) {
                    distributeFlexGrow(widthMeasureSpec, heightMeasureSpec, flexLine, mainSize, paddingAlongMainAxis, false)
                }
            }
        }
    }

    fun growFlexLinesWithin(widthMeasureSpec: Int, heightMeasureSpec: Int, flexLine: FlexLine, mainSize: Int, paddingAlongMainAxis: Int, calledRecursively: Boolean) {
        val totalFlexGrow = flexLine.totalFlexGrow
        if (!(totalFlexGrow <= 0.0f)) {
            val sizeBeforeGrow = flexLine.mainSize
            if (mainSize >= sizeBeforeGrow) {
                val unitSpace = (mainSize - sizeBeforeGrow) / totalFlexGrow
                // As in the shrink pass, the main size restarts from padding plus dividers and is
                // rebuilt from the remeasured children.
                flexLine.mainSize = paddingAlongMainAxis + flexLine.dividerLengthInMainSize
                if (!calledRecursively) {
                    flexLine.crossSize = Integer.MIN_VALUE
                }
                var needsRegrow = false
                var largestCrossSize = 0
                var accumulatedError = 0.0f
                for (position in 0 until flexLine.itemCount) {
                    val index = flexLine.firstIndex + position
                    val container = this.primary as FlexContainer
                    val child = container.getReorderedChildAt(index)
                    if (child != null && child.visibility != 8) {
                        val layoutParams = child.layoutParams as FlexItem
                        val flexDirection = container.flexDirection
                        if (flexDirection != 0 && flexDirection != 1) {
                            var measuredHeight = child.measuredHeight
                            var measuredWidth = child.measuredWidth
                            if (!(secondary as BooleanArray)[index]) {
                                val params = layoutParams as FlexLayoutParams
                                val flexGrow = params.flexGrow
                                if (flexGrow > 0.0f) {
                                    var rawHeight = flexGrow * unitSpace + measuredHeight
                                    // The last item takes the carried rounding error, so the grown
                                    // sizes add up to mainSize.
                                    if (position == flexLine.itemCount - 1) {
                                        rawHeight += accumulatedError
                                        accumulatedError = 0.0f
                                    }
                                    var newHeight = Math.round(rawHeight)
                                    val maxHeight = params.maxHeight
                                    // Passing maxHeight freezes the item at its maximum, so the
                                    // next pass hands its share to the others.
                                    if (newHeight > maxHeight) {
                                        (secondary as BooleanArray)[index] = true
                                        flexLine.totalFlexGrow -= params.flexGrow
                                        needsRegrow = true
                                        newHeight = maxHeight
                                    } else {
                                        accumulatedError = rawHeight - newHeight + accumulatedError
                                        val error = accumulatedError.toDouble()
                                        // Same one-pixel error carry as in the shrink pass, with
                                        // the adjusted carry computed in double before it is
                                        // stored back.
                                        if (error > 1.0) {
                                            newHeight++
                                            accumulatedError = (error - 1.0).toFloat()
                                        } else if (error < -1.0) {
                                            newHeight--
                                            accumulatedError = (error + 1.0).toFloat()
                                        }
                                    }
                                    child.measure(childWidthSpec(widthMeasureSpec, layoutParams, flexLine.sumCrossSizeBefore), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY))
                                    measuredWidth = child.measuredWidth
                                    measuredHeight = child.measuredHeight
                                }
                            }
                            val marginParams = layoutParams as FlexLayoutParams
                            largestCrossSize = Math.max(largestCrossSize, measuredWidth + marginParams.leftMargin + marginParams.rightMargin)
                            flexLine.mainSize = measuredHeight + marginParams.topMargin + marginParams.bottomMargin + flexLine.mainSize
                        } else {
                            var measuredWidth = child.measuredWidth
                            var measuredHeight = child.measuredHeight
                            if (!(secondary as BooleanArray)[index]) {
                                val params = layoutParams as FlexLayoutParams
                                val flexGrow = params.flexGrow
                                if (flexGrow > 0.0f) {
                                    var rawWidth = flexGrow * unitSpace + measuredWidth
                                    if (position == flexLine.itemCount - 1) {
                                        rawWidth += accumulatedError
                                        accumulatedError = 0.0f
                                    }
                                    var newWidth = Math.round(rawWidth)
                                    val maxWidth = params.maxWidth
                                    // The width path mirrors the height path: passing maxWidth
                                    // freezes the item at its maximum.
                                    if (newWidth > maxWidth) {
                                        (secondary as BooleanArray)[index] = true
                                        flexLine.totalFlexGrow -= params.flexGrow
                                        needsRegrow = true
                                        newWidth = maxWidth
                                    } else {
                                        accumulatedError = rawWidth - newWidth + accumulatedError
                                        val error = accumulatedError.toDouble()
                                        if (error > 1.0) {
                                            newWidth++
                                            accumulatedError = (error - 1.0).toFloat()
                                        } else if (error < -1.0) {
                                            newWidth--
                                            accumulatedError = (error + 1.0).toFloat()
                                        }
                                    }
                                    val heightSpec = childHeightSpec(heightMeasureSpec, layoutParams, flexLine.sumCrossSizeBefore)
                                    child.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightSpec)
                                    measuredWidth = child.measuredWidth
                                    measuredHeight = child.measuredHeight
                                }
                            }
                            val marginParams = layoutParams as FlexLayoutParams
                            largestCrossSize = Math.max(largestCrossSize, measuredHeight + marginParams.topMargin + marginParams.bottomMargin)
                            flexLine.mainSize = measuredWidth + marginParams.leftMargin + marginParams.rightMargin + flexLine.mainSize
                        }
                        flexLine.crossSize = Math.max(flexLine.crossSize, largestCrossSize)
                    }
                }
                // Regrowing stops once a pass leaves the line's main size unchanged.
                if (needsRegrow && sizeBeforeGrow != flexLine.mainSize) {
                    growFlexLinesWithin(widthMeasureSpec, heightMeasureSpec, flexLine, mainSize, paddingAlongMainAxis, true)
                }
            }
        }
    }

    /**
     * Measures each child in reordered sequence and packs the children into FlexLines, starting a
     * new line when wrapping is on and the child either has wrapBefore or would overflow the main
     * size. The lines and the combined measured state go into `result`.
     */
    fun breakIntoLines(result: FlexLinesResult, mainMeasureSpec: Int, crossMeasureSpec: Int) {
        val container = this.primary as FlexContainer
        val row = container.isMainAxisDirectionHorizontal
        val mode = MeasureSpec.getMode(mainMeasureSpec)
        val size = MeasureSpec.getSize(mainMeasureSpec)
        val list = ArrayList<FlexLine>()
        result.flexLines = list
        // Main and cross paddings swap with the main-axis direction, so the rest of the method can
        // treat both axes alike.
        val mainPaddingStart = if (row) container.paddingStart else container.paddingTop
        val mainPaddingEnd = if (row) container.paddingEnd else container.paddingBottom
        val crossPaddingStart = if (row) container.paddingTop else container.paddingStart
        val crossPaddingEnd = if (row) container.paddingBottom else container.paddingEnd
        var flexLine = FlexLine()
        flexLine.firstIndex = 0
        val mainPadding = mainPaddingStart + mainPaddingEnd
        flexLine.mainSize = mainPadding
        val flexItemCount = container.flexItemCount
        var childState = 0
        var indexInLine = 0
        var sumCrossSize = 0
        var largestSizeInCross = Integer.MIN_VALUE
        for (index in 0 until flexItemCount) {
            val child = container.getReorderedChildAt(index)
            // A missing child still closes the final line if that line has visible items.
            if (child == null) {
                if (index == flexItemCount - 1 && flexLine.itemCountNotGone != 0) {
                    addFlexLine(list, flexLine, index, sumCrossSize)
                }
            } else if (child.visibility == 8) {
                // Gone children (visibility 8, View.GONE) count toward itemCount but add no size.
                flexLine.goneItemCount++
                flexLine.itemCount++
                if (index == flexItemCount - 1 && flexLine.itemCountNotGone != 0) {
                    addFlexLine(list, flexLine, index, sumCrossSize)
                }
            } else {
                // For compound buttons, a minWidth or minHeight of -1 is replaced by the button
                // drawable's minimum, or 0 with no drawable. The result is written back into the
                // params, so it persists for later passes.
                if (child is CompoundButton) {
                    val buttonParams = child.layoutParams as FlexLayoutParams
                    var minWidth = buttonParams.minWidth
                    var minHeight = buttonParams.minHeight
                    val buttonDrawable = child.buttonDrawable
                    val drawableMinWidth = buttonDrawable?.minimumWidth ?: 0
                    val drawableMinHeight = buttonDrawable?.minimumHeight ?: 0
                    if (minWidth == -1) {
                        minWidth = drawableMinWidth
                    }
                    buttonParams.minWidth = minWidth
                    if (minHeight == -1) {
                        minHeight = drawableMinHeight
                    }
                    buttonParams.minHeight = minHeight
                }
                val params = child.layoutParams as FlexLayoutParams
                // Children with alignSelf 4 are recorded so that stretchAlignedItems can stretch
                // them when the container's alignItems is not 4.
                if (params.alignSelf == 4) {
                    flexLine.indicesAlignSelfStretch.add(index)
                }
                var childMainSize = if (row) params.width else params.height
                val flexBasisPercent = params.flexBasisPercent
                // A set flexBasisPercent replaces the declared main size only when the main spec
                // is EXACTLY. Example: size 800 and 0.25 give 200.
                if (flexBasisPercent != -1.0f && mode == MeasureSpec.EXACTLY) {
                    childMainSize = Math.round(size * flexBasisPercent)
                }
                val childMainMeasureSpec: Int
                if (row) {
                    childMainMeasureSpec = ViewGroup.getChildMeasureSpec(mainMeasureSpec, params.leftMargin + mainPadding + params.rightMargin, childMainSize)
                    child.measure(
                        childMainMeasureSpec,
                        ViewGroup.getChildMeasureSpec(crossMeasureSpec, params.topMargin + (crossPaddingStart + crossPaddingEnd) + params.bottomMargin + sumCrossSize, params.height)
                    )
                } else {
                    val childCrossMeasureSpec = ViewGroup.getChildMeasureSpec(crossMeasureSpec, params.leftMargin + (crossPaddingStart + crossPaddingEnd) + params.rightMargin + sumCrossSize, params.width)
                    childMainMeasureSpec = ViewGroup.getChildMeasureSpec(mainMeasureSpec, params.topMargin + mainPadding + params.bottomMargin, childMainSize)
                    child.measure(childCrossMeasureSpec, childMainMeasureSpec)
                }
                // Clamping right after measuring means every later sum uses the clamped sizes.
                clampMeasure(child)
                childState = View.combineMeasuredStates(childState, child.measuredState)
                val lineMainSize = flexLine.mainSize
                val childMeasuredMain = if (row) child.measuredWidth else child.measuredHeight
                var childMainWithMargins = (if (row) params.rightMargin else params.bottomMargin) + ((if (row) params.leftMargin else params.topMargin) + childMeasuredMain)
                val lineCount = list.size
                var needsWrap = false
                if (container.flexWrap != 0) {
                    if (params.wrapBefore) {
                        needsWrap = true
                    } else if (mode != MeasureSpec.UNSPECIFIED) {
                        val maxLine = container.maxLine
                        // maxLine -1 means no limit; otherwise an overflowing child breaks only
                        // while the line count stays within maxLine, so maxLine 2 allows at most
                        // two lines. wrapBefore skips this limit.
                        if (maxLine == -1 || maxLine > lineCount + 1) {
                            var dividerSize: Int
                            if (container.isMainAxisDirectionHorizontal) {
                                dividerSize = if (container.hasDividerBeforeChildAtAlongMainAxis(index, indexInLine)) container.dividerVerticalWidth else 0
                                if ((container.showDividerVertical and 4) > 0) {
                                    dividerSize += container.dividerVerticalWidth
                                }
                            } else {
                                dividerSize = if (container.hasDividerBeforeChildAtAlongMainAxis(index, indexInLine)) container.dividerHorizontalHeight else 0
                                if ((container.showDividerHorizontal and 4) > 0) {
                                    dividerSize += container.dividerHorizontalHeight
                                }
                            }
                            if (dividerSize > 0) {
                                childMainWithMargins += dividerSize
                            }
                            if (size < lineMainSize + childMainWithMargins) {
                                needsWrap = true
                            }
                        }
                    }
                }
                if (needsWrap) {
                    // The finished line is stored only if it has visible items. Its cross size is
                    // added to sumCrossSize, which reduces the cross space offered to later lines.
                    if (flexLine.itemCountNotGone > 0) {
                        addFlexLine(list, flexLine, if (index > 0) index - 1 else 0, sumCrossSize)
                        sumCrossSize += flexLine.crossSize
                    }
                    if (row) {
                        // A MATCH_PARENT (-1) cross size is remeasured, because the cross space
                        // left has shrunk by the lines already placed.
                        if (params.height == -1) {
                            val paddingTop = container.paddingTop
                            child.measure(
                                childMainMeasureSpec,
                                ViewGroup.getChildMeasureSpec(crossMeasureSpec, container.paddingBottom + paddingTop + params.topMargin + params.bottomMargin + sumCrossSize, params.height)
                            )
                            clampMeasure(child)
                        }
                    } else if (params.width == -1) {
                        val paddingLeft = container.paddingLeft
                        child.measure(
                            ViewGroup.getChildMeasureSpec(crossMeasureSpec, container.paddingRight + paddingLeft + params.leftMargin + params.rightMargin + sumCrossSize, params.width),
                            childMainMeasureSpec
                        )
                        clampMeasure(child)
                    }
                    // The new line starts with this child: itemCount 1 and firstIndex at this
                    // index, and its size is added below like any other item.
                    flexLine = FlexLine()
                    flexLine.itemCount = 1
                    flexLine.mainSize = mainPadding
                    flexLine.firstIndex = index
                    largestSizeInCross = Integer.MIN_VALUE
                    indexInLine = 0
                } else {
                    flexLine.itemCount++
                    indexInLine++
                }
                // These flags stay true once any item in the line has a non-zero factor;
                // measureFlexLines reads them to decide whether to grow or shrink.
                flexLine.anyItemsHaveFlexGrow = flexLine.anyItemsHaveFlexGrow or (params.flexGrow != 0.0f)
                flexLine.anyItemsHaveFlexShrink = flexLine.anyItemsHaveFlexShrink or (params.flexShrink != 0.0f)
                val currentMainSize = flexLine.mainSize
                val measuredMain = if (row) child.measuredWidth else child.measuredHeight
                flexLine.mainSize = (if (row) params.rightMargin else params.bottomMargin) + ((if (row) params.leftMargin else params.topMargin) + measuredMain) + currentMainSize
                flexLine.totalFlexGrow += params.flexGrow
                flexLine.totalFlexShrink += params.flexShrink
                // A divider before this child adds to both the line's main size and its divider
                // length, so the grow and shrink passes can start again from padding plus
                // dividers.
                if (container.hasDividerBeforeChildAtAlongMainAxis(index, indexInLine)) {
                    if (container.isMainAxisDirectionHorizontal) {
                        val dividerSize = container.dividerVerticalWidth
                        flexLine.mainSize += dividerSize
                        flexLine.dividerLengthInMainSize += dividerSize
                    } else {
                        val dividerSize = container.dividerHorizontalHeight
                        flexLine.mainSize += dividerSize
                        flexLine.dividerLengthInMainSize += dividerSize
                    }
                }
                val measuredCross = if (row) child.measuredHeight else child.measuredWidth
                // The cross size of a line is its largest child including cross margins.
                largestSizeInCross = Math.max(largestSizeInCross, (if (row) params.bottomMargin else params.rightMargin) + ((if (row) params.topMargin else params.leftMargin) + measuredCross))
                flexLine.crossSize = Math.max(flexLine.crossSize, largestSizeInCross)
                if (row) {
                    // maxBaseline is the largest distance from the line's top to a child's
                    // baseline, or from its bottom when flexWrap is 2; alignVertically's baseline
                    // case uses it.
                    if (container.flexWrap != 2) {
                        flexLine.maxBaseline = Math.max(flexLine.maxBaseline, child.baseline + params.topMargin)
                    } else {
                        flexLine.maxBaseline = Math.max(flexLine.maxBaseline, child.measuredHeight - child.baseline + params.bottomMargin)
                    }
                }
                // The last child closes the final line and adds its cross size.
                if (index == flexItemCount - 1 && flexLine.itemCountNotGone != 0) {
                    addFlexLine(list, flexLine, index, sumCrossSize)
                    sumCrossSize += flexLine.crossSize
                }
                if (sumCrossSize > Integer.MAX_VALUE) break
            }
        }
        result.childState = childState
    }

    /**
     * Fits the child's height to the line's cross size minus vertical margins, clamped into
     * [minHeight, maxHeight] (maxHeight wins if the bounds cross), and keeps the measured width.
     * Example: crossSize 80 and margins of 5 each give 70.
     */
    fun clampHeight(view: View, crossSize: Int) {
        val layoutParams = view.layoutParams as FlexLayoutParams
        val height = crossSize - layoutParams.topMargin - layoutParams.bottomMargin
        val clampedHeight = Math.min(Math.max(height, layoutParams.minHeight), layoutParams.maxHeight)
        view.measure(MeasureSpec.makeMeasureSpec(view.measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(clampedHeight, MeasureSpec.EXACTLY))
    }

    /**
     * Lays a child out vertically within its line. alignSelf overrides the container's alignItems
     * unless it is -1, and flexWrap 2 flips the cross direction so offsets are subtracted. Values
     * 0 and 4 place the child at the line's start edge, 1 at its far edge, 2 in the centre and 3
     * on the shared baseline; any other value returns without calling layout.
     */
    fun alignVertically(view: View, flexLine: FlexLine, left: Int, top: Int, right: Int, bottom: Int) {
        val container = this.primary as FlexContainer
        var alignItems = container.alignItems
        val params = view.layoutParams as FlexLayoutParams
        val alignSelf = params.alignSelf
        if (alignSelf != -1) {
            alignItems = alignSelf
        }
        val crossSize = flexLine.crossSize
        if (alignItems == 0 || alignItems == 4) {
            if (container.flexWrap != 2) {
                val topMargin = params.topMargin
                view.layout(left, top + topMargin, right, bottom + topMargin)
                return
            }
            val bottomMargin = params.bottomMargin
            view.layout(left, top - bottomMargin, right, bottom - bottomMargin)
            return
        }
        if (alignItems == 1) {
            if (container.flexWrap != 2) {
                val lineBottom = top + crossSize
                val childTop = lineBottom - view.measuredHeight
                val bottomMargin = params.bottomMargin
                view.layout(left, childTop - bottomMargin, right, lineBottom - bottomMargin)
                return
            }
            // With flexWrap 2 the far edge lies at top minus crossSize, so the child is placed
            // from there plus its height.
            val childTop = (top - crossSize) + view.measuredHeight
            val topMargin = params.topMargin
            view.layout(left, childTop + topMargin, right, (bottom - crossSize) + view.measuredHeight + topMargin)
            return
        }
        if (alignItems == 2) {
            // Example: crossSize 100, height 40 and equal margins give an offset of 30.
            val offset = (crossSize - view.measuredHeight + params.topMargin - params.bottomMargin) / 2
            if (container.flexWrap != 2) {
                view.layout(left, top + offset, right, top + offset + view.measuredHeight)
                return
            }
            view.layout(left, top - offset, right, (top - offset) + view.measuredHeight)
            return
        }
        if (alignItems != 3) {
            return
        }
        if (container.flexWrap != 2) {
            // The offset brings the child's baseline to the line's maxBaseline, but never less
            // than the top margin. Example: maxBaseline 30, baseline 20 and top margin 4 give an
            // offset of 10.
            val offset = Math.max(flexLine.maxBaseline - view.baseline, params.topMargin)
            view.layout(left, top + offset, right, bottom + offset)
            return
        }
        val distance = flexLine.maxBaseline - view.measuredHeight
        val offset = Math.max(distance + view.baseline, params.bottomMargin)
        view.layout(left, top - offset, right, bottom - offset)
    }

    /**
     * Horizontal counterpart for lines whose cross axis is horizontal; isRtl flips offsets to
     * subtract. Value 3 is treated like 0 and 4, with no baseline step, and centring uses
     * marginStart and marginEnd.
     */
    fun alignHorizontally(view: View, flexLine: FlexLine, isRtl: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var alignItems = (this.primary as FlexContainer).alignItems
        val params = view.layoutParams as FlexLayoutParams
        val alignSelf = params.alignSelf
        if (alignSelf != -1) {
            alignItems = alignSelf
        }
        val crossSize = flexLine.crossSize
        if (alignItems == 0 || alignItems == 3 || alignItems == 4) {
            if (!isRtl) {
                val leftMargin = params.leftMargin
                view.layout(left + leftMargin, top, right + leftMargin, bottom)
                return
            }
            val rightMargin = params.rightMargin
            view.layout(left - rightMargin, top, right - rightMargin, bottom)
            return
        }
        if (alignItems == 1) {
            if (!isRtl) {
                view.layout((left + crossSize) - view.measuredWidth - params.rightMargin, top, ((right + crossSize) - view.measuredWidth) - params.rightMargin, bottom)
                return
            }
            view.layout(view.measuredWidth + (left - crossSize) + params.leftMargin, top, view.measuredWidth + (right - crossSize) + params.leftMargin, bottom)
            return
        }
        if (alignItems != 2) {
            return
        }
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val marginStart = marginLayoutParams.marginStart
        val marginEnd = marginLayoutParams.marginEnd
        // Example: crossSize 120, width 60 and equal margins give an offset of 30.
        val offset = (((crossSize - view.measuredWidth) + marginStart) - marginEnd) / 2
        if (!isRtl) {
            view.layout(left + offset, top, right + offset, bottom)
            return
        }
        view.layout(left - offset, top, right - offset, bottom)
    }

    /**
     * Records how much cross size the earlier lines take. When the main-axis divider setting has
     * flag 4, it also adds one trailing divider to the line's main size and divider length before
     * appending the line.
     */
    fun addFlexLine(flexLines: MutableList<FlexLine>, flexLine: FlexLine, viewIndex: Int, sumCrossSize: Int) {
        flexLine.sumCrossSizeBefore = sumCrossSize
        val container = this.primary as FlexContainer
        if (container.isMainAxisDirectionHorizontal) {
            if ((container.showDividerVertical and 4) > 0) {
                flexLine.mainSize += container.dividerVerticalWidth
                flexLine.dividerLengthInMainSize += container.dividerVerticalWidth
            }
        } else if ((container.showDividerHorizontal and 4) > 0) {
            flexLine.mainSize += container.dividerHorizontalHeight
            flexLine.dividerLengthInMainSize += container.dividerHorizontalHeight
        }
        flexLines.add(flexLine)
    }

    /**
     * Remeasures children so their cross size fills their line. With container alignItems 4, each
     * visible child whose alignSelf is -1 or 4 is stretched; otherwise only the indices that
     * breakIntoLines recorded in indicesAlignSelfStretch are. Directions 0 and 1 stretch height
     * through clampHeight, 2 and 3 stretch width through clampWidth, and any other direction
     * throws.
     */
    fun stretchAlignedItems() {
        val container = this.primary as FlexContainer
        if (container.flexItemCount > 0) {
            val flexDirection = container.flexDirection
            if (container.alignItems == 4) {
                val flexLinesInternal = container.flexLinesInternal
                val size = flexLinesInternal.size
                for (lineIndex in 0 until size) {
                    val flexLine = flexLinesInternal[lineIndex]
                    val itemCount = flexLine.itemCount
                    for (position in 0 until itemCount) {
                        val index = flexLine.firstIndex + position
                        if (position < container.flexItemCount) {
                            val child = container.getReorderedChildAt(index)
                            if (child != null && child.visibility != 8) {
                                val alignSelf = (child.layoutParams as FlexLayoutParams).alignSelf
                                if (alignSelf == -1 || alignSelf == 4) {
                                    if (flexDirection != 0 && flexDirection != 1) {
                                        if (flexDirection != 2 && flexDirection != 3) {
                                            throw IllegalArgumentException("Invalid flex direction: $flexDirection")
                                        }
                                        clampWidth(child, flexLine.crossSize)
                                    } else {
                                        clampHeight(child, flexLine.crossSize)
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                for (flexLine in container.flexLinesInternal) {
                    for (index in flexLine.indicesAlignSelfStretch) {
                        val child = container.getReorderedChildAt(index)
                        if (flexDirection != 0 && flexDirection != 1) {
                            if (flexDirection != 2 && flexDirection != 3) {
                                throw IllegalArgumentException("Invalid flex direction: $flexDirection")
                            }
                            clampWidth(child, flexLine.crossSize)
                            continue
                        }
                        clampHeight(child, flexLine.crossSize)
                    }
                }
            }
        }
    }
}
