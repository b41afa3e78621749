// Stand-in for the chart's data-point tap listener function class (owner, kind): a tap shows the tapped series' title and value.
package support

import android.widget.Toast
import model.DataPoint
import series.DataSeries

class SwitchFunction(private val owner: Any?, private val kind: Int) {
    fun onTap(series: DataSeries, point: DataPoint) {
        val graph = series.graphs.firstNotNullOfOrNull { it.get() } ?: return
        Toast.makeText(graph.context, "${series.title} ${point.y.toInt()}", Toast.LENGTH_SHORT).show()
    }
}
