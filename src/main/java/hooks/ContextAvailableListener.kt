/*
 * Listens for the activity's context and, for index 1 only, marks the activity injected and reads
 * its component so that the component is built.
 */
package hooks

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.bradelin.wifianalyzer.Hilt_MainActivity

/** Index 1 injects the activity once its context is available. */
class ContextAvailableListener(private val activity: Hilt_MainActivity, private val index: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        // The injected flag keeps a repeated callback from doing the work again.
        if (index == 1 && !activity.injected) {
            activity.injected = true
            activity.component
        }
    }
}
