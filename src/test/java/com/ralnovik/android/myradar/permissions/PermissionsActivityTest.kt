package com.ralnovik.android.myradar.permissions.ui

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.fragment.ForegroundLocationFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.LocationSettingsFragment
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 18: the permission steps shown for an entry point; "No thanks" ends the flow, and with
 * nothing left to ask the activity closes at once.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionsActivityTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    private fun start(entryPoint: PermissionsEntryPoint) = Robolectric.buildActivity(
        PermissionsActivity::class.java,
        android.content.Intent(app, PermissionsActivity::class.java).putExtras(PermissionsActivity.createExtras(entryPoint))
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun PermissionsActivity.shownStep() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    @Test
    fun locationStepsAreShownAndNoThanksEndsTheFlow() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(false)
        val activity = start(PermissionsEntryPoint.FOREGROUND_ONLY)
        assertTrue(activity.shownStep() is LocationSettingsFragment)

        shadowOf(locationManager).setLocationEnabled(true)
        val second = start(PermissionsEntryPoint.FOREGROUND_ONLY)
        assertTrue(second.shownStep() is ForegroundLocationFragment)
        second.findViewById<Button>(R.id.button_no_thanks).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isFinishing)
    }

    @Test
    fun nothingToAskClosesAtOnce() {
        (app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).let { shadowOf(it).setLocationEnabled(true) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(start(PermissionsEntryPoint.FOREGROUND_ONLY).isFinishing)
    }
}
