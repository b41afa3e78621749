/*
 * Extends ActivityEntryPoint with access to the StoreHolder.
 */
package app.ui2

import dispatch.ActivityEntryPoint
import dispatch.StoreHolder

interface ViewModelEntryPoint : ActivityEntryPoint {
    fun getStoreHolder(): StoreHolder
}
