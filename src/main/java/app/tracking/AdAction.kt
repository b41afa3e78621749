/*
 * Ad event enum whose status is always its ordinal plus one.
 */
package app.tracking

/** What happened to an ad; [status] is the tracker's `adStatus`. */
enum class AdAction(val status: Int) {
    SHOW(1),
    FAIL(2),
    SUCCESS(3),
    CLICK(4),
    CLOSE(5),
    REQUEST(6)
}
