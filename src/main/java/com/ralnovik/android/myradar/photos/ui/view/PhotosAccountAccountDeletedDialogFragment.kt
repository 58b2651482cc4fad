/*
 * Shows the account-deleted notice as a Compose alert inside a dialog fragment. The button, back
 * and outside taps all lead to the same dismiss call, and the dialog does nothing else.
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
import androidx.compose.material3.TextButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragment
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Tells that the photo account is deleted; its single button closes it, and the deletion screen
 * goes on through the dialog model's dismiss callback.
 */
class PhotosAccountAccountDeletedDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // lives as long as the dialog's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyRadarTheme {
                    // Keyed on the fragment, so recompositions reuse one bound dismiss reference
                    // instead of creating a new one.
                    val onDismiss = remember(this@PhotosAccountAccountDeletedDialogFragment) { ::dismiss }
                    // Passing onDismiss as both the dismiss request and the button action gives
                    // the dialog a single way to close.
                    AlertDialog(
                        onDismissRequest = onDismiss,
                        confirmButton = {
                            TextButton(onClick = onDismiss) {
                                // A tonalElevation of 0.dp keeps the dialog surface free of the
                                // elevation tint.
                                Text(text = stringResource(StringRes.thirdDialogButton))
                            }
                        },
                        title = { Text(text = stringResource(StringRes.thirdDialogTitle)) },
                        text = { Text(text = stringResource(StringRes.thirdDialogMessage)) },
                        tonalElevation = 0.dp
                    )
                }
            }
        }
}
