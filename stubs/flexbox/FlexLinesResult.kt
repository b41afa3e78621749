// Stands in for the flexbox library's FlexLinesResult (the lines and the combined child state).
package S2

class o_2 {
    @JvmField var c: List<X.d> = emptyList()
    @JvmField var b_3 = 0
}
