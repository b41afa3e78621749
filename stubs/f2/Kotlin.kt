// f2.v_2: kotlin.Unit under its short name (v_2.a is the instance).
package f2

object v_2 {
    @JvmField
    val a = Unit
}
