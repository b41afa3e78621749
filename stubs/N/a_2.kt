// Stands in for a step of the ad SDK's template-expression parser: text, position, stack -> next position.
package N

import java.util.LinkedList

interface a_2 {
    fun b(text: String, position: Int, list: LinkedList<*>): Int
}
