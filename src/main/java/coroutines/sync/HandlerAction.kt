/*
 * Runs as a callback that receives a Throwable cause, which no branch reads. Kind 1 clears the
 * mutex's recorded owner before unlocking, while kind 0 unlocks directly. The remaining branch
 * needs owner to be a HandlerContext and handle to be the Runnable posted to its handler.
 */
package coroutines.sync

import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.MutexImpl
import kotlin.jvm.internal.Lambda

// Cancellation callbacks: kinds 0 and 1 release a mutex, the other kind drops a posted runnable.
class HandlerAction(
    val kind: Int,
    val owner: Any?,
    val handle: Any?,
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> {
                val mutex = owner as MutexImpl
                mutex.unlock(null)
            }

            1 -> {
                val mutex = owner as MutexImpl
                mutex.owner.value = null
                mutex.unlock(null)
            }

            else -> {
                val block = handle as Runnable
                (owner as HandlerContext).handler.removeCallbacks(block)
            }
        }
    }
}
