/*
 * Holds one shared main-thread reference, which stays null until a user stores it.
 */
package util

object ThreadUtils {
    /** The main thread, looked up once by its first user. */
    @JvmField
    var mainThread: Thread? = null
}
