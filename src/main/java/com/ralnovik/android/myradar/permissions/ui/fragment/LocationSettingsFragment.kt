package com.ralnovik.android.myradar.permissions.ui.fragment

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.location.LocationManagerCompat
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import logging.Logger

/**
 * First step of the sequence: shown while the device's location services are off. Continue opens
 * the system location settings; the sequence goes on only if location is on when the user returns.
 */
class LocationSettingsFragment : Hilt_LocationSettingsFragment() {

    companion object {
        fun create(isLocationServicesEnabled: Boolean): LocationSettingsFragment? =
            if (isRequired(isLocationServicesEnabled)) LocationSettingsFragment() else null

        fun isRequired(isLocationServicesEnabled: Boolean) = !isLocationServicesEnabled

        fun isLocationEnabled(context: Context): Boolean =
            LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }

    override val imageResId: Int = WidgetDrawableIds.foregroundLocationImage
    override val rationaleResId: Int = StringRes.locationSettingsRationale
    override val titleResId: Int = StringRes.locationSettingsTitle

    private lateinit var locationSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onContinueClick() {
        locationSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun onNoThanksClick() {
        skipSequence()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result code says nothing about the switch, so the state is read back on return.
        locationSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val enabled = isLocationEnabled(requireContext())
                Logger.log("Location services enabled after settings: $enabled")
                continueOrAbort(enabled)
            }
    }
}
