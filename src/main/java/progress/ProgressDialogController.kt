/*
 * Keeps one process-wide controller whose dialog the progress task dismisses and clears; current()
 * always returns that same instance.
 */
package progress

import android.app.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Holds the one progress dialog that is showing.
class ProgressDialogController {
    var dialog: Dialog? = null

    companion object {
        private val instance = ProgressDialogController()

        @JvmStatic
        fun current(): ProgressDialogController? = instance
    }
}

// Dismisses and clears the controller's dialog.
class ProgressTask(private val controller: ProgressDialogController, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no dialog set this does nothing; clearing the field afterwards lets a new dialog be
        // stored.
        controller.dialog?.dismiss()
        controller.dialog = null
    }
}
