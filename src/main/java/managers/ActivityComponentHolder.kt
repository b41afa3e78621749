/*
 * Gives an activity a component that first makes sure the application's component exists and is
 * then the holder itself. The store holder it hands out always uses the shared ViewModelKeys.
 */
package managers

import android.app.Activity
import app.ui2.ViewModelEntryPoint
import components.ComponentProvider
import dispatch.StoreHolder
import viewmodel.ViewModelKeys

/** An activity's component: it serves the view-model store once the application component exists. */
class ActivityComponentHolder(private val activity: Activity) : ViewModelEntryPoint {
    val creationExtrasHolder = CreationExtrasHolder()

    /**
     * The application's component is read first so that it is built before this component is
     * handed out. The cast throws if the application is not a ComponentProvider.
     */
    val component: Any by lazy {
        (activity.application as ComponentProvider).component
        this
    }

    override fun getStoreHolder() = StoreHolder(ViewModelKeys, null)
}
