// X: stand-ins for the flexbox library (not used here): its container (c), flex line (d), child order
// (e_2), flex item (h_2) and layout params (b), with the members WifiFlexHelper's flex role reads.
package X

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class c(context: Context) : ViewGroup(context) {
    var flexDirection = 0
    var flexWrap = 0
    var alignItems = 0
    var alignContent = 0
    var maxLine = -1
    var flexLinesInternal: MutableList<d> = ArrayList()

    // Divider modes (i horizontal, j vertical) and sizes (k height, l width).
    @JvmField var i = 0
    @JvmField var j = 0
    @JvmField var k = 0
    @JvmField var l = 0

    val flexItemCount get() = childCount
    val largestMainSize get() = flexLinesInternal.maxOfOrNull { it.e } ?: Int.MIN_VALUE
    val sumOfCrossSize get() = flexLinesInternal.sumOf { it.g }

    fun setFlexLines(lines: List<d>) {
        flexLinesInternal = lines.toMutableList()
    }

    fun b(index: Int): View = getChildAt(index)

    fun k() = flexDirection < 2

    abstract fun d(index: Int, indexInLine: Int): Boolean
}

class d {
    @JvmField var e = 0
    @JvmField var f = 0
    @JvmField var g = 0
    @JvmField var h = 0
    @JvmField var i = 0
    @JvmField var j = 0f
    @JvmField var k = 0f
    @JvmField var l = 0
    @JvmField var m = 0
    @JvmField var n: MutableList<Int> = ArrayList()
    @JvmField var o = 0
    @JvmField var p = false
    @JvmField var q = false

    fun b() = h - i
}

class e_2 : Comparable<e_2> {
    @JvmField var a = 0
    @JvmField var b = 0

    override fun compareTo(other: e_2) = if (b != other.b) b - other.b else a - other.a
}

interface h_2

class b(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height), h_2 {
    @JvmField var a = 1
    @JvmField var b = 0f
    @JvmField var c = 1f
    @JvmField var d = -1
    @JvmField var e = -1f
    @JvmField var f = 0
    @JvmField var g = 0
    @JvmField var h = 0xFFFFFF
    @JvmField var i = 0xFFFFFF
    @JvmField var j = false
}
