package navigation.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import viewmodelfactory.ViewModelFactories

@Composable
fun rememberViewModelFactory(
    viewModelStoreOwner: ViewModelStoreOwner
): ViewModelProvider.Factory? {
    var viewModelFactory: ViewModelProvider.Factory? = null
    // Only navigation back-stack entries get a factory; any other owner yields null.
    if (viewModelStoreOwner is NavBackStackEntry) {
        viewModelFactory = ViewModelFactories.create(
            LocalContext.current,
            viewModelStoreOwner
        )
    }
    return viewModelFactory
}
