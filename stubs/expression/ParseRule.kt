// Stands in for a rule of the ad SDK's template-expression parser, handed the next step.
package expression

import java.util.LinkedList

interface ParseRule {
    fun parse(text: String, position: Int, list: LinkedList<*>, next: ParseStep): Int
}
