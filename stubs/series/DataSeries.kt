// Stand-in for GraphView's series classes (BaseSeries, LineGraphSeries and a bar-style series): the data and styles the chart stand-in draws.
package series

import graph.ChannelGraph
import model.DataPoint
import support.SwitchFunction
import java.lang.ref.WeakReference

open class DataSeries(data: List<DataPoint> = emptyList()) {
    var color = 0xFF0077CC.toInt()
    var title: String? = null
    val points = mutableListOf<DataPoint>()
    var highestY = Double.NaN
    var lowestY = Double.NaN
    val graphs = mutableListOf<WeakReference<ChannelGraph>>()
    var labelFormatter: SwitchFunction? = null

    init {
        resetData(data)
    }

    fun checkValue(point: DataPoint) {
        require(points.size < 2 || point.x >= points.last().x) { "x-values have to be in ascending order" }
    }

    /**
     * Unlike GraphView's resetData, this skips the x-order check and fills the y extremes at once
     * instead of clearing them to NaN.
     */
    fun resetData(data: List<DataPoint>) {
        synchronized(points) {
            points.clear()
            points.addAll(data)
            highestY = data.maxOfOrNull { it.y } ?: Double.NaN
            lowestY = data.minOfOrNull { it.y } ?: Double.NaN
        }
        graphs.forEach { it.get()?.onDataChanged(true, false) }
    }
}

class SeriesStyle {
    var thickness = 5
    var drawBackground = false
    var backgroundColor = 0
}

class LineSeries(data: List<DataPoint> = emptyList()) : DataSeries(data) {
    val style = SeriesStyle()
    var animated = false
}

class BarSeries(data: List<DataPoint> = emptyList()) : DataSeries(data) {
    val style = SeriesStyle()
}
