/*
 * Builds the welcome dialog when the activity's lifecycle reaches onCreate and sends each button
 * to one way of setting the home location. The dialog exists only after that callback, so calling
 * showWelcomeDialog earlier touches an uninitialized lateinit and throws. An IP lookup started
 * there fills geolocationResult for the detected-location button. Every button handler dismisses
 * the dialog, and the dismiss listener then decides whether radar mode starts.
 */
package com.ralnovik.android.myradartv

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradartv.geolocation.GeolocationResult
import com.ralnovik.android.util.logOrThrow
import device.info.AppInfo

class WelcomeDialog(private val activity: MyRadarTvActivity) {

    private lateinit var welcomeDialog: AlertDialog
    /**
     * Bound to the main Looper so the delayed picking step runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null until the IP lookup answers, and also when that lookup fails, since the data
     * source returns null on failure.
     */
    private var geolocationResult: GeolocationResult? = null

    init {
        activity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    val dialogLayout = activity.layoutInflater.inflate(LayoutIds.welcomeDialog, null)
                    val dialogBuilder = AlertDialog.Builder(activity)
                        .setTitle(StringRes.welcomeDialogTitle)
                        .setMessage(StringRes.welcomeDialogMessage)
                        .setView(dialogLayout)

                    welcomeDialog = dialogBuilder.setOnDismissListener {
                        onWelcomeDismissed(it)
                    }.create()

                    val useDetectedLocationButton = dialogLayout.findViewById<Button>(ResourceIds.useDetectedLocationButton)
                    useDetectedLocationButton.setOnClickListener { confirmGeolocation(it) }
                    // The detected place names the button once the IP geolocation answers.
                    activity.geolocationViewModel.geolocateIp().observe(activity) { result ->
                        geolocationResult = result
                        // The button keeps its original text when the result or its cityName is
                        // null; cityName needs both a city and a region code.
                        result?.cityName?.let {
                            useDetectedLocationButton.text = activity.getString(StringRes.tv_use_detected_location_in, it)
                        }
                    }
                    dialogLayout.findViewById<Button>(ResourceIds.pickLocationButton).setOnClickListener { onPickLocationClicked(it) }
                    dialogLayout.findViewById<Button>(ResourceIds.defaultLocationButton).setOnClickListener { applyDefaultLocation(it) }
                    dialogLayout.findViewById<View>(ResourceIds.manualLocationButton).setOnClickListener {
                        openSettings(it)
                    }
                    dialogLayout.findViewById<View>(ResourceIds.dismissButton).setOnClickListener { dismissWelcome(it) }
                }
            }
        )
    }

    fun showWelcomeDialog() {
        welcomeDialog.show()
    }

    private fun onWelcomeDismissed(dialog: DialogInterface) {
        // Only a dismissal while the activity already reports PICKING_HOME_LOCATION skips radar
        // mode; every other dismissal, the plain dismiss button included, starts it.
        if (activity.activityMode != MyRadarTvActivity.Mode.PICKING_HOME_LOCATION) {
            activity.startRadarMode()
        }
    }

    private fun confirmGeolocation(view: View) {
        val latitude = geolocationResult?.latitude
        val longitude = geolocationResult?.longitude
        // Both coordinates must be present; otherwise nothing is saved and logOrThrow gets the
        // debuggable flag, yet the dialog still closes.
        if (latitude != null && longitude != null) {
            activity.setHomeLocPref(latitude, longitude, 8.0f)
        } else {
            logOrThrow(AppInfo.isDebuggable(activity))
        }

        welcomeDialog.dismiss()
    }

    private fun onPickLocationClicked(view: View) {
        // postDelayed takes milliseconds, so the ZIP code input opens half a second after the
        // dialog starts closing.
        handler.postDelayed({ startPickingHomeLocation() }, 500)
        welcomeDialog.dismiss()
    }

    private fun startPickingHomeLocation() {
        activity.showZipCodeInput()
    }

    private fun applyDefaultLocation(view: View) {
        // The default coordinates and zoom are string resources parsed with toFloat, which throws
        // NumberFormatException if one is not a number.
        val defaultLatitude = activity.getString(StringRes.defaultLatitude).toFloat()
        val defaultLongitude = activity.getString(StringRes.defaultLongitude).toFloat()
        activity.setHomeLocPref(
            defaultLatitude,
            defaultLongitude,
            activity.getString(StringRes.defaultZoom).toFloat()
        )
        welcomeDialog.dismiss()
    }

    private fun openSettings(view: View) {
        // The dismiss that follows still runs onWelcomeDismissed, so radar mode also starts unless
        // the mode is PICKING_HOME_LOCATION.
        activity.startManualLocationChoiceMode()
        welcomeDialog.dismiss()
    }

    private fun dismissWelcome(view: View) {
        welcomeDialog.dismiss()
    }
}
