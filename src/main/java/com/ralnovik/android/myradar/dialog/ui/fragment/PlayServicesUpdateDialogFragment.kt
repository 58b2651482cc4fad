/*
 * Shows the Play services update alert. Its title, message and whole confirm button come
 * ready-made from InfoDialogFragmentsComposables, so what the store button does on click is
 * defined there, not here. The not-now button and an outside dismiss call onDialogDismissed().
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.textButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

/**
 * Asks the user to update Google Play services; the store button opens its store page.
 */
class PlayServicesUpdateDialogFragment : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is released when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    // confirmButton receives a composable from InfoDialogFragmentsComposables as
                    // is, unlike the not-now button, whose remembered lambda is built here.
                    AlertDialog(
                        onDismissRequest = remember(this@PlayServicesUpdateDialogFragment) { { onDialogDismissed() } },
                        confirmButton = InfoDialogFragmentsComposables.updatePlayServicesButton,
                        dismissButton = {
                            textButton(
                                onClick = remember(this@PlayServicesUpdateDialogFragment) { { onDialogDismissed() } },
                                content = InfoDialogFragmentsComposables.notNowSecondaryButtonText
                            )
                        },
                        title = InfoDialogFragmentsComposables.playServicesUpdateTitle,
                        text = InfoDialogFragmentsComposables.playServicesUpdateMessage,
                        tonalElevation = 0.dp,
                    )
                }
            }
        }
    }
}
