// Stands in for a step of the ad SDK's template-expression parser: text, position, stack -> next position.
package expression

import java.util.LinkedList

interface ParseStep {
    fun parse(text: String, position: Int, list: LinkedList<*>): Int
}
