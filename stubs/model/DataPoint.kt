// Stand-in for GraphView's DataPoint: one x/y value of a chart series.
package model

data class DataPoint(val x: Double, val y: Double)
