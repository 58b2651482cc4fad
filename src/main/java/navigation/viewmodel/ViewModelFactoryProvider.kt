/*
 * Returns a Hilt view model factory, built from the composition's current Context, when the owner
 * is a NavBackStackEntry, and null for any other ViewModelStoreOwner.
 */
package navigation.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.hilt.navigation.HiltViewModelFactory

@Composable
fun rememberViewModelFactory(
    viewModelStoreOwner: ViewModelStoreOwner
): ViewModelProvider.Factory? {
    // Stays null unless the owner check below matches.
    var viewModelFactory: ViewModelProvider.Factory? = null
    if (viewModelStoreOwner is NavBackStackEntry) {
        viewModelFactory = HiltViewModelFactory(
            LocalContext.current,
            viewModelStoreOwner
        )
    }
    return viewModelFactory
}
