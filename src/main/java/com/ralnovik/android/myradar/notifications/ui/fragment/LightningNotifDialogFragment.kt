/*
 * Shows a lightning alert as a Compose dialog over a transparent window, with the message taken
 * from the current notification's text. Each button, and the back key, dismisses the dialog.
 * Before dismissing, centering and opening notification settings act on view models shared with
 * the host activity. An analytics event is sent each time the fragment starts.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.location.viewmodel.LocationViewModel
import com.ralnovik.android.myradar.notifications.ui.LightningNotifDialogView
import com.ralnovik.android.myradar.preferences.compose.ComposePrefs
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicControlViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LightningNotifDialogFragment : Hilt_LightningNotifDialogFragment() {
    /**
     * These view models are scoped to the activity, so location, zoom and slide-in changes made
     * here reach the instances the activity uses.
     */
    private val tectonicControlViewModel: TectonicControlViewModel by activityViewModels()
    private val locationViewModel: LocationViewModel by activityViewModels()
    private val slideInViewModel: SlideInViewModel by activityViewModels()

    @Inject lateinit var prefRepository: PrefRepository
    @Inject lateinit var analytics: Analytics

    /**
     * Read again on each access; it is empty when there is no current notification.
     */
    private val notificationText: String get() = currentNotification?.text.orEmpty()

    /**
     * The first run clears the dialog window's background and its result is discarded, so the
     * second run only builds the returned ComposeView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = dialog?.run { (window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))) }.run {
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyRadarTheme {
                    BackHandler(enabled = true) { dismiss() }
                    ComposePrefs(prefRepository) {
                        LightningNotifDialogView(
                            message = notificationText,
                            onDismissClicked = { dismiss() },
                            onCenterOnMeClicked = {
                                centerOnLocation()
                                dismiss()
                            },
                            onNotificationSettingsClicked = {
                                slideInViewModel.openNotificationPreferencesScreen()
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no location is known yet. Otherwise it moves the map to that location and
     * then sets the zoom to 10.0.
     */
    private fun centerOnLocation() = locationViewModel.location?.run {
        tectonicControlViewModel.updateLocation(this)
        tectonicControlViewModel.setZoom(10.0)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to a dialog that is still open sends the event again.
        analytics.sendEvent("Lightning Alert")
    }
}
