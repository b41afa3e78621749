// Stand-in for Hilt's view-model factory (Hilt's code generation is not part of this build):
// it builds the view models that ViewModelKeys holds and hands the rest to the default factory.
package dagger.hilt.android.internal.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.wifi.layout.WifiFlexHelper
import keys.ViewModelKeys

/**
 * The builder argument is dropped here, whereas Hilt's own factory creates each Hilt view model
 * through that component builder.
 */
class HiltViewModelFactory(
    private val keys: ViewModelKeys,
    private val delegate: ViewModelProvider.Factory,
    @Suppress("UNUSED_PARAMETER") builder: WifiFlexHelper?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        if (keys.contains(modelClass)) keys.create(modelClass, extras) as T else delegate.create(modelClass, extras)
}
