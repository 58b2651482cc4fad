/*
 * Shows a Material 3 alert whose title, message and OK label all come from
 * InfoDialogFragmentsComposables, so this fragment only wires the callbacks. The OK button and a
 * dismiss request (outside tap or back) both end in onDialogDismissed().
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
 * Warns that the aviation layers are not for navigation; shown once.
 */
class AviationInaccurateDialogFragment : BaseDialogFragment() {
    /**
     * Returns a ComposeView rather than inflating a layout, so the whole dialog body is Compose.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not only
            // when the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    // Each callback is remembered with the fragment as key, so recompositions
                    // reuse the same lambda and only a new fragment instance builds a new one.
                    AlertDialog(
                        onDismissRequest = remember(this@AviationInaccurateDialogFragment) { { onDialogDismissed() } },
                        confirmButton = {
                            textButton(
                                onClick = remember(this@AviationInaccurateDialogFragment) { { onDialogDismissed() } },
                                content = InfoDialogFragmentsComposables.okButtonText
                            )
                        },
                        title = InfoDialogFragmentsComposables.aviationInaccurateTitle,
                        text = InfoDialogFragmentsComposables.aviationInaccurateMessage,
                        tonalElevation = 0.dp,
                    )
                }
            }
        }
    }
}
