/*
 * Shows a Compose sign-out confirmation dialog inside a dialog fragment. Confirming looks up the
 * current dialog model in the activity-scoped DialogViewModel, runs its sign-out callback only if
 * that model is a SignOutDialogModel, and then dismisses. Cancel, back and outside taps only
 * dismiss.
 */
package com.ralnovik.android.myradar.photos.ui.view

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
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.R
import androidx.compose.material3.TextButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.SignOutDialogModel
import com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragment
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel

class PhotosSignOutDialogFragment : BaseDialogFragment() {

    /**
     * Scoped to the host activity, so the dialog model is read from a shared instance at click
     * time rather than passed in as fragment arguments.
     */
    private val viewModel: DialogViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it does
            // not outlive the view it was set on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyRadarTheme {
                    // Keyed on the fragment, so recompositions reuse the same dismiss reference
                    // for the dialog and the cancel button.
                    val onDismiss = remember(this@PhotosSignOutDialogFragment) { ::dismiss }
                    // A tonalElevation of zero keeps the container free of the elevation-based
                    // tint.
                    AlertDialog(
                        onDismissRequest = onDismiss,
                        confirmButton = {
                            // Runs the sign-out action of the current dialog model, if any, then closes the dialog
                            val onClick: () -> Unit = remember(this@PhotosSignOutDialogFragment) {
                                {
                                    (viewModel.currentDialog as? SignOutDialogModel)?.onSignOutClicked?.invoke()
                                    // Dismissal happens even when there is no matching model or
                                    // callback, so confirming always closes the dialog.
                                    dismiss()
                                }
                            }
                            TextButton(onClick = onClick) {
                                Text(text = stringResource(R.string.photos_dialogfragments_sign_out_text_primary))
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = onDismiss) {
                                Text(text = stringResource(R.string.photos_dialogfragments_sign_out_text_cancel))
                            }
                        },
                        title = { Text(text = stringResource(R.string.photos_dialogfragments_sign_out_title)) },
                        text = { Text(text = stringResource(R.string.photos_dialogfragments_sign_out_text_body)) },
                        tonalElevation = 0.dp
                    )
                }
            }
        }
}
