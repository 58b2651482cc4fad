package resources

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.res.stringResource

/**
 * Resolves a string resource inside a composable, in the composition's locale.
 */
object StringResolver {
    @Composable
    @ReadOnlyComposable
    fun resolve(@StringRes id: Int): String = stringResource(id)
}
