// Stand-ins for the flexbox library (not used here): its container (FlexContainer), flex line
// (FlexLine), child order (Order), flex item (FlexItem) and layout params (FlexLayoutParams), with
// the members WifiFlexHelper's flex role reads.
package flexbox

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class FlexContainer(context: Context) : ViewGroup(context) {
    var flexDirection = 0
    var flexWrap = 0
    var alignItems = 0
    var alignContent = 0
    var maxLine = -1
    var flexLinesInternal: MutableList<FlexLine> = ArrayList()

    // Divider modes (horizontal, vertical) and sizes (horizontal height, vertical width).
    var showDividerHorizontal = 0
    var showDividerVertical = 0
    var dividerHorizontalHeight = 0
    var dividerVerticalWidth = 0

    val flexItemCount get() = childCount
    val largestMainSize get() = flexLinesInternal.maxOfOrNull { it.mainSize } ?: Int.MIN_VALUE
    /**
     * Sums only the lines' cross sizes, while FlexboxLayout also adds the divider length before
     * and after each line where dividers are shown.
     */
    val sumOfCrossSize get() = flexLinesInternal.sumOf { it.crossSize }

    fun setFlexLines(lines: List<FlexLine>) {
        flexLinesInternal = lines.toMutableList()
    }

    /**
     * Returns the child at this index as it stands, while FlexboxLayout first maps the index
     * through the children sorted by their layout order.
     */
    fun getReorderedChildAt(index: Int): View = getChildAt(index)

    val isMainAxisDirectionHorizontal get() = flexDirection < 2

    abstract fun hasDividerBeforeChildAtAlongMainAxis(index: Int, indexInLine: Int): Boolean
}

class FlexLine {
    var mainSize = 0
    var dividerLengthInMainSize = 0
    var crossSize = 0
    var itemCount = 0
    var goneItemCount = 0
    var totalFlexGrow = 0f
    var totalFlexShrink = 0f
    var maxBaseline = 0
    var sumCrossSizeBefore = 0
    var indicesAlignSelfStretch: MutableList<Int> = ArrayList()
    var firstIndex = 0
    var anyItemsHaveFlexGrow = false
    var anyItemsHaveFlexShrink = false

    val itemCountNotGone get() = itemCount - goneItemCount
}

class Order : Comparable<Order> {
    var index = 0
    var order = 0

    override fun compareTo(other: Order) = if (order != other.order) order - other.order else index - other.index
}

interface FlexItem

class FlexLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height), FlexItem {
    var order = 1
    var flexGrow = 0f
    var flexShrink = 1f
    var alignSelf = -1
    var flexBasisPercent = -1f
    var minWidth = 0
    var minHeight = 0
    var maxWidth = 0xFFFFFF
    var maxHeight = 0xFFFFFF
    var wrapBefore = false
}
