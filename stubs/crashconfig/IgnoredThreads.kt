// Stands in for the ad SDK crash reporter's list of threads left out of the thread dump.
package crashconfig

object IgnoredThreads {
    @JvmField
    val names: Collection<String> = listOf("FinalizerDaemon", "FinalizerWatchdogDaemon", "HeapTaskDaemon", "ReferenceQueueDaemon")
}
