// Stands in for the flexbox library's FlexLinesResult (the lines and the combined child state).
package flexbox

class FlexLinesResult {
    var flexLines: List<FlexLine> = emptyList()
    var childState = 0
}
