// Stand-in for GraphView's LabelFormatter: the viewport it reads, and the axis label of a value.
package graph

interface LabelFormatter {
    fun setViewport(viewport: GraphViewport?)

    fun formatLabel(isValueX: Boolean, value: Double): String
}
