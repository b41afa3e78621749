/*
 * A mutable holder whose extras stay null until they are set.
 */
package managers

import androidx.lifecycle.viewmodel.CreationExtras

/** The view-model creation extras an activity shares with its component. */
class CreationExtrasHolder {
    @JvmField
    var extras: CreationExtras? = null
}
