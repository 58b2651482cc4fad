/*
 * Shows a rain alert dialog built from the current RainNotifDialogModel. Its title and body come
 * from the model's notification and fall back to empty strings when the model or those fields are
 * null. The center-on-me button pushes the model's location into the activity-scoped
 * TectonicControlViewModel, sets zoom 10.0 and dismisses. The other button and an outside dismiss
 * only call onDialogDismissed().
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
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.common.ui.textButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.RainNotifDialogModel
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicControlViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Shows a rain alert that arrived while the app was open; "center on me" moves the map to the
 * location the alert was sent for.
 */
@AndroidEntryPoint
class RainNotifDialogFragment : Hilt_RainNotifDialogFragment() {
    /**
     * Activity-scoped, so the location and zoom set here go to the same instance the activity
     * holds.
     */
    private val tectonicControlViewModel: TectonicControlViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Captured once per view creation. If the current dialog is another type, the title and
        // body are empty and the confirm click only dismisses.
        val model = dialogViewModel.currentDialog as? RainNotifDialogModel

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    AlertDialog(
                        onDismissRequest = remember(this@RainNotifDialogFragment) { { onDialogDismissed() } },
                        confirmButton = {
                            textButton(remember(this@RainNotifDialogFragment) {
                                {
                                    // With no location the map is left unchanged; only the dismiss
                                    // below runs.
                                    model?.location?.let {
                                        tectonicControlViewModel.updateLocation(it)
                                        // The zoom is set to a fixed 10.0 every time, whatever
                                        // zoom the map had before.
                                        tectonicControlViewModel.setZoom(10.0)
                                    }
                                    // Runs whether or not a location was present, so the dialog
                                    // always closes on this click.
                                    onDialogDismissed()
                                }
                            }) {
                                Text(text = stringResource(StringRes.warnings_center_on_me_cta))
                            }
                        },
                        dismissButton = {
                            textButton(remember(this@RainNotifDialogFragment) { { onDialogDismissed() } }) {
                                Text(text = stringResource(StringRes.warnings_all_set_cta))
                            }
                        },
                        title = { Text(text = model?.notification?.title.orEmpty()) },
                        text = { Text(text = model?.notification?.text.orEmpty()) },
                        tonalElevation = 0.dp,
                    )
                }
            }
        }
    }
}
