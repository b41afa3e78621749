// Stands in for the ad SDK crash reporter's list of threads left out of the thread dump.
package H0

object a_2 {
    @JvmField
    val a: Collection<String> = listOf("FinalizerDaemon", "FinalizerWatchdogDaemon", "HeapTaskDaemon", "ReferenceQueueDaemon")
}
