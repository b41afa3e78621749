// Stand-in for the chart's legend setting: how the legend renderer is configured.
package model

import graph.GraphLegendRenderer

enum class GraphLegend(val configure: (GraphLegendRenderer) -> Unit) {
    VISIBLE({ it.visible = true }),
}
