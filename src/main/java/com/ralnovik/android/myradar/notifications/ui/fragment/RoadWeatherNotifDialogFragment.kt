/*
 * Shows a dialog whose content is built with Compose: it displays the current notification's text,
 * a road-weather toggle and three actions. Its view models are scoped to the host activity. The
 * pref view model backs the toggle, the location and tectonic control view models serve the
 * center-on-me action, and the slide-in view model opens notification settings. Every action
 * dismisses the dialog after its work.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.location.viewmodel.LocationViewModel
import com.ralnovik.android.myradar.notifications.ui.RoadWeatherNotifDialogView
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicControlViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.prefs2.WeatherLayerPrefs

@AndroidEntryPoint
class RoadWeatherNotifDialogFragment : Hilt_RoadWeatherNotifDialogFragment() {
    /**
     * Falls back to an empty string when there is no current notification, so the view always
     * receives a non-null message.
     */
    private val notificationText: String
        get() = currentNotification?.text ?: ""

    /**
     * activityViewModels shares these instances with the host activity and its other fragments
     * instead of creating new ones for each dialog.
     */
    private val locationViewModel by activityViewModels<LocationViewModel>()
    private val prefViewModel by activityViewModels<PrefViewModel>()
    private val tectonicControlViewModel by activityViewModels<TectonicControlViewModel>()
    private val slideInViewModel by activityViewModels<SlideInViewModel>()

    @Inject
    lateinit var analytics: Analytics

    /**
     * Reads the preference on each access instead of caching it.
     */
    val isRoadWeatherEnabled: Boolean get() = prefViewModel.getBooleanValue(WeatherLayerPrefs.roadWeatherEnabled)
    fun setRoadWeatherEnabled(value: Boolean) = prefViewModel.setBoolean(WeatherLayerPrefs.roadWeatherEnabled, value)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set the background drawable to be transparent
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val composeView = ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyRadarTheme {
                    // A back press closes the dialog the same way the dismiss action does.
                    BackHandler(enabled = true) {
                        dismiss()
                    }
                    RoadWeatherNotifDialogView(
                        message = notificationText,
                        isRoadWeatherNotifEnabled = isRoadWeatherEnabled,
                        onCheckedChange = { setRoadWeatherEnabled(it) },
                        onDismissClicked = {
                            dismiss()
                        },
                        onCenterOnMeClicked = {
                            refreshLocation()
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
        return composeView
    }

    /**
     * Does nothing when no location is known, yet the caller still dismisses. Otherwise it passes
     * the location with a fixed zoom of 10.0.
     */
    private fun refreshLocation() {
        locationViewModel.location?.let { location ->
            tectonicControlViewModel.updateLocation(location)
            tectonicControlViewModel.setZoom(10.0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the dialog logs another screen view.
        analytics.trackScreenView("Icy Roads Alert")
    }
}
