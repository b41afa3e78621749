// Stands in for a rule of the ad SDK's template-expression parser, handed the next step.
package O

import java.util.LinkedList

interface a_2 {
    fun b(text: String, position: Int, list: LinkedList<*>, next: N.a_2): Int
}
