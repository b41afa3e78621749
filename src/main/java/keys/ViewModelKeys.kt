/*
 * A factory checks contains() for a class before asking create() to build it.
 */
package keys

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/** The view models that the dependency container builds itself. */
interface ViewModelKeys {
    fun contains(modelClass: Class<*>): Boolean

    fun create(modelClass: Class<*>, extras: CreationExtras): ViewModel
}
