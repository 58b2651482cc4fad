/*
 * Shows the final delete confirmation as a Compose alert. The confirm button reads the pending
 * dialog model from the activity-scoped DialogViewModel, runs its delete callback and closes. The
 * secondary button, back and outside taps only close.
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
import androidx.compose.material3.TextButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.DeleteAccountDialogModel
import com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragment
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * The last warning before the photo account is deleted (PhotosAccountDeletionPrefFragment): the
 * primary button runs the dialog model's delete action; dismissing deletes nothing.
 */
class PhotosAccountDeletionFinalWarningDialogFragment : BaseDialogFragment() {

    /**
     * Activity-scoped, so this instance is shared with the other fragments of the same activity;
     * currentDialog is read from it.
     */
    private val viewModel: DialogViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle ends.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyRadarTheme {
                    // One bound dismiss reference per fragment, reused across recompositions.
                    val onDismiss = remember(this@PhotosAccountDeletionFinalWarningDialogFragment) { ::dismiss }
                    AlertDialog(
                        onDismissRequest = onDismiss,
                        confirmButton = {
                            val onClick: () -> Unit = remember(this@PhotosAccountDeletionFinalWarningDialogFragment) {
                                {
                                    (viewModel.currentDialog as? DeleteAccountDialogModel)?.onDeleteAccountClicked?.invoke()
                                    // The delete callback runs first, then the dialog closes.
                                    // Dismiss still runs when the cast fails or
                                    // onDeleteAccountClicked is null, so a click with no
                                    // DeleteAccountDialogModel pending only closes the dialog and
                                    // deletes nothing.
                                    dismiss()
                                }
                            }
                            TextButton(onClick = onClick) {
                                Text(text = stringResource(StringRes.secondDialogPrimaryButton))
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = onDismiss) {
                                // The dismiss button shares onDismiss with onDismissRequest, so
                                // cancelling by button, back or outside tap behaves the same way.
                                Text(text = stringResource(StringRes.secondDialogSecondaryButton))
                            }
                        },
                        title = { Text(text = stringResource(StringRes.secondDialogTitle)) },
                        text = { Text(text = stringResource(StringRes.secondDialogMessage)) },
                        tonalElevation = 0.dp
                    )
                }
            }
        }
}
