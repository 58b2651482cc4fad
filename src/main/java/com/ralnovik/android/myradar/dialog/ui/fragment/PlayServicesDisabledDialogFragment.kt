/*
 * Shows a Material3 alert built with Compose inside a DialogFragment, with its title and message
 * taken from the play_services_disabled string resources. Tapping OK and dismissing from outside
 * both call the same onDialogDismissed from BaseDialogFragment, so the two paths behave
 * identically.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.common.ui.textButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

class PlayServicesDisabledDialogFragment: BaseDialogFragment() {
    /**
     * Returns a ComposeView instead of inflating an XML layout, and the whole dialog UI is
     * produced by the setContent block.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the lifecycle of the view tree, which follows
            // the fragment's view. Disposal therefore does not depend on the view being detached
            // from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    // Each callback is remembered with the fragment as its key, so recompositions
                    // reuse the same lambda and only a new fragment instance creates a new one.
                    AlertDialog(
                        onDismissRequest = remember(this@PlayServicesDisabledDialogFragment) { { onDialogDismissed() } },
                        confirmButton = {
                            textButton(remember(this@PlayServicesDisabledDialogFragment) { { onDialogDismissed() } }) {
                                // Uses the platform's own OK string, not an app resource.
                                Text(text = stringResource(android.R.string.ok))
                            }
                        },
                        title = { Text(text = stringResource(R.string.play_services_disabled_title)) },
                        text = { Text(text = stringResource(R.string.play_services_disabled_message)) },
                        tonalElevation = 0.dp,
                    )
                }
            }
        }
    }
}
