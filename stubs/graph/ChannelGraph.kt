// Stand-in for a GraphView-style chart view (com.jjoe64.graphview.GraphView): holds its series, viewport and legend and draws them plainly.
package graph

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import series.BarSeries
import series.DataSeries
import series.LineSeries
import kotlin.math.ceil
import kotlin.math.hypot

class ChannelGraph(context: Context) : View(context) {
    val seriesList = mutableListOf<DataSeries>()
    val viewport = GraphViewport(this)
    var legendRenderer = GraphLegendRenderer(this)
    val titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    var labelFormatter: LabelFormatter? = null
        set(value) {
            field = value
            value?.setViewport(viewport)
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val margin get() = titleTextSize * 3
    private val plotBottom get() = height - margin

    /**
     * keepLabelsSize is ignored here, while GraphView hands it to its grid label renderer to keep
     * or recompute label sizes.
     */
    fun onDataChanged(keepLabelsSize: Boolean, keepViewport: Boolean) {
        if (!keepViewport) viewport.fitToData()
        invalidate()
    }

    fun px(x: Double) = (margin + (x - viewport.currentBounds.left) / viewport.currentBounds.width() * (width - margin)).toFloat()

    fun py(y: Double) = ((viewport.currentBounds.top - y) / viewport.currentBounds.height() * plotBottom).toFloat()

    private fun ticks(from: Double, to: Double): Sequence<Double> {
        // Ticks land on whole numbers and step by ceil(range / 500) once the range exceeds 500, so
        // 0..2000 steps by 4. GraphView instead places a few rounded labels, and onDraw here only
        // skips labels that would overlap.
        val step = maxOf(1.0, ceil((to - from) / 500))
        return generateSequence(ceil(from)) { it + step }.takeWhile { it <= to }
    }

    override fun onDraw(canvas: Canvas) {
        val bounds = viewport.currentBounds
        if (bounds.width() <= 0 || bounds.height() <= 0) return
        paint.set(Paint(Paint.ANTI_ALIAS_FLAG))
        paint.textSize = titleTextSize
        paint.color = Color.GRAY
        canvas.drawLine(margin, 0f, margin, plotBottom, paint)
        canvas.drawLine(margin, plotBottom, width.toFloat(), plotBottom, paint)
        labelFormatter?.let { formatter ->
            var end = -1f
            for (x in ticks(bounds.left, bounds.right)) {
                val text = formatter.formatLabel(true, x)
                if (text.isNotEmpty() && px(x) > end) {
                    canvas.drawText(text, px(x), plotBottom + titleTextSize * 1.5f, paint)
                    end = px(x) + paint.measureText(text) + titleTextSize / 2
                }
            }
            end = Float.MAX_VALUE
            for (y in ticks(bounds.bottom, bounds.top)) {
                val text = formatter.formatLabel(false, y)
                if (text.isNotEmpty() && py(y) < end) {
                    canvas.drawText(text, 0f, py(y), paint)
                    end = py(y) - titleTextSize * 1.5f
                }
            }
        }
        canvas.save()
        canvas.clipRect(margin, 0f, width.toFloat(), plotBottom)
        for (series in seriesList.toList()) drawSeries(canvas, series)
        canvas.restore()
        legendRenderer.draw(canvas, margin)
    }

    private fun drawSeries(canvas: Canvas, series: DataSeries) {
        val style = (series as? LineSeries)?.style ?: (series as? BarSeries)?.style
        val points = synchronized(series.points) { series.points.toList() }
        if (points.isEmpty()) return
        paint.color = series.color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = (style?.thickness ?: 5).toFloat()
        // Each bar is a vertical stroke of the style's thickness drawn up from the x axis, not one
        // of the filled rectangles that GraphView's BarGraphSeries draws.
        if (series is BarSeries) {
            for (p in points) canvas.drawLine(px(p.x), plotBottom, px(p.x), py(p.y), paint)
            return
        }
        val path = Path()
        path.moveTo(px(points[0].x), py(points[0].y))
        for (p in points.drop(1)) path.lineTo(px(p.x), py(p.y))
        canvas.drawPath(path, paint)
        if (style != null && style.drawBackground) {
            path.lineTo(px(points.last().x), plotBottom)
            path.lineTo(px(points[0].x), plotBottom)
            path.close()
            paint.style = Paint.Style.FILL
            paint.color = style.backgroundColor
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Only a release is handled, with none of the scrolling or zooming that GraphView offers. The
     * tap goes to the first series whose nearest point lies within twice the title text size of
     * the touch.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP || viewport.currentBounds.width() <= 0) return true
        for (series in seriesList.toList()) {
            val point = series.points.minByOrNull { hypot(px(it.x) - event.x, py(it.y) - event.y) } ?: continue
            if (hypot(px(point.x) - event.x, py(point.y) - event.y) < titleTextSize * 2) {
                series.labelFormatter?.onTap(series, point)
                break
            }
        }
        return true
    }
}

class RectD(var left: Double = 0.0, var top: Double = 0.0, var right: Double = 0.0, var bottom: Double = 0.0) {
    fun width() = right - left

    fun height() = top - bottom
}

class GraphViewport(val graph: ChannelGraph) {
    var manualXBounds = false
    var manualYBounds = false
    val currentBounds = RectD()
    val completeBounds: RectD
        get() {
            val points = graph.seriesList.flatMap { synchronized(it.points) { it.points.toList() } }
            if (points.isEmpty()) return RectD()
            return RectD(points.minOf { it.x }, points.maxOf { it.y }, points.maxOf { it.x }, points.minOf { it.y })
        }

    fun getMaxX(complete: Boolean) = (if (complete) completeBounds else currentBounds).right

    fun getMinX(complete: Boolean) = (if (complete) completeBounds else currentBounds).left

    fun setXBounds(min: Double, max: Double) {
        manualXBounds = true
        currentBounds.left = min
        currentBounds.right = max
    }

    fun setYBounds(min: Double, max: Double) {
        manualYBounds = true
        currentBounds.bottom = min
        currentBounds.top = max
    }

    fun fitToData() {
        val complete = completeBounds
        if (!manualXBounds) {
            currentBounds.left = complete.left
            currentBounds.right = complete.right
        }
        if (!manualYBounds) {
            currentBounds.bottom = complete.bottom
            currentBounds.top = complete.top
        }
    }
}

class GraphLegendRenderer(private val graph: ChannelGraph) {
    class Styles {
        var textSize = 0f
        var fixedWidth = 0
    }

    val styles = Styles()
    var padding = 0
    var visible = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun resetStyles() {
        styles.textSize = graph.titleTextSize
        styles.fixedWidth = 0
        padding = 0
    }

    fun draw(canvas: Canvas, left: Float) {
        val titled = graph.seriesList.filter { !it.title.isNullOrEmpty() }
        if (!visible || titled.isEmpty()) return
        paint.textSize = styles.textSize
        val box = styles.textSize
        val width = if (styles.fixedWidth > 0) styles.fixedWidth.toFloat() else box * 1.5f + titled.maxOf { paint.measureText(it.title) }
        val x = left + padding + box
        paint.color = Color.argb(160, 128, 128, 128)
        canvas.drawRect(x, padding.toFloat(), x + width + box, padding + (titled.size + 0.5f) * box * 1.3f, paint)
        titled.forEachIndexed { i, series ->
            val y = padding + (i + 1) * box * 1.3f
            paint.color = series.color
            canvas.drawRect(x + box / 2, y - box, x + box * 1.5f, y, paint)
            paint.color = Color.WHITE
            canvas.drawText(series.title!!, x + box * 2, y, paint)
        }
    }
}
