/*
 * Runs as a suspend lambda in a coroutine scope and sets the launcher view model's flags in turn:
 * loading on, ready on, loading off. Nothing suspends between the three steps.
 */
package launcher

import com.bradelin.wifianalyzer.launcher.LauncherViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The launcher's start-up: loading, then ready. */
class LauncherLoad(
    private val viewModel: LauncherViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isLoading.value = true
        // Ready is set before loading is cleared, so the two flags are never both false at once.
        viewModel.isReady.value = true
        viewModel.isLoading.value = false
    }
}
