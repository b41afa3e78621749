// Stand-in for GraphView's LabelFormatter: c = set the viewport, e = the axis label of a value.
package Q0

import graph.GraphViewport

interface h_2 {
    fun c(viewport: GraphViewport?)

    fun e(isValueX: Boolean, value: Double): String
}
