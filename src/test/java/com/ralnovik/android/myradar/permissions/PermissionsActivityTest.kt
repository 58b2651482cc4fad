/*
 * Starts PermissionsActivity with the extras for one entry point and follows which fragment fills
 * R.id.fragmentContainer as each step is answered. The device state that picks the steps (location
 * services, granted permissions, notifications switched on, channel importance, battery
 * optimisation) is set on Robolectric shadows before start or inside a settings round trip. The
 * shadow only records permission requests and settings screens, so answers are fed back through
 * the activity's result dispatch or its shadow's receiveResult. Every action is followed by idling
 * the main looper so fragment transactions and result callbacks run before the assertions.
 * Forecast updates are counted as WorkInfos under the unique work name forecast_worker_update.
 */
package com.ralnovik.android.myradar.permissions.ui

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.fragment.ActivityRecognitionFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.BackgroundLocationFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.BatteryOptimizationFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.ForegroundLocationFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.LocationSettingsFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationChannelPermissionFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationSettingsFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.PermissionFragment
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The permission steps shown for each entry point, each answered as the system would; a
 * grant moves on, "No thanks" or a denial ends the flow, and with nothing left to ask the activity
 * closes at once. NOTIFICATION and WIDGET end by queueing a forecast update.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionsActivityTest {

    /**
     * The cast works because this class runs under the app's own application class, which supplies
     * prefRepository.
     */
    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    /**
     * setup() brings the activity to resumed and idle() runs the work it posted, so on return the
     * first step is shown or the activity is already finishing.
     */
    private fun start(entryPoint: PermissionsEntryPoint) = Robolectric.buildActivity(
        PermissionsActivity::class.java,
        android.content.Intent(app, PermissionsActivity::class.java).putExtras(PermissionsActivity.createExtras(entryPoint))
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * findFragmentById returns the fragment most recently added to the container, which is the
     * step on screen.
     */
    private fun PermissionsActivity.shownStep() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    @Test
    fun locationStepsAreShownAndNoThanksEndsTheFlow() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With location services off, FOREGROUND_ONLY opens on the location-settings step.
        shadowOf(locationManager).setLocationEnabled(false)
        val activity = start(PermissionsEntryPoint.FOREGROUND_ONLY)
        assertTrue(activity.shownStep() is LocationSettingsFragment)

        shadowOf(locationManager).setLocationEnabled(true)
        // A second activity, now with services on but no permission granted, so foreground
        // location is asked.
        val second = start(PermissionsEntryPoint.FOREGROUND_ONLY)
        assertTrue(second.shownStep() is ForegroundLocationFragment)
        second.findViewById<Button>(R.id.button_no_thanks).performClick()
        // The looper is idled before the check, so that work posted by the click has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isFinishing)
    }

    @Test
    fun nothingToAskClosesAtOnce() {
        (app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).let { shadowOf(it).setLocationEnabled(true) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // With services on and both location permissions held, FOREGROUND_ONLY has no step to show
        // and finishes during setup.
        assertTrue(start(PermissionsEntryPoint.FOREGROUND_ONLY).isFinishing)
    }

    // Other entry points: each step is answered as the system would, then the flow ends.

    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)

    private fun locationEnabled(enabled: Boolean) =
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(enabled)

    /**
     * Clicks the shown step's own button: a replaced step's view stays in the container while its
     * exit animation runs, and nothing draws it to an end here.
     */
    private fun PermissionsActivity.click(button: (PermissionFragment) -> Button) {
        // Every step is a PermissionFragment exposing its own buttons, so the lambda picks one
        // from the shown step only.
        button(shownStep() as PermissionFragment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun PermissionsActivity.clickContinue() = click { it.buttonContinue }

    /**
     * Answers the system permission dialog that the shown step opened, through the activity's own
     * result dispatch: calling onRequestPermissionsResult directly leaves the request open, and the
     * activity then cancels the next request at once.
     */
    private fun PermissionsActivity.answerPermissions(granted: Boolean) {
        // The most recent permission request the activity made, holding its request code and
        // permission names.
        val request = shadowOf(this).lastRequestedPermission
        // Granting on the app shadow before the result is delivered makes later permission checks
        // agree with the answer.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // One result for each requested permission, all granted or all denied.
        val results = IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // The "@android:requestPermissions:" key sends the result to the activity's registered
        // permission launchers; the two extras are the names and results that
        // RequestMultiplePermissions reads back.
        shadowOf(this).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            android.content.Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Comes back from the settings screen that the shown step opened, after [change] there. */
    private fun PermissionsActivity.returnFromSettings(action: String, change: () -> Unit) {
        // Taking the next recorded start consumes it, so each call sees the settings screen opened
        // most recently after the last one.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        // The change runs before the result comes back, as if the user had made it in the settings
        // screen.
        change()
        // RESULT_CANCELED with no data is what comes back, so the step must re-read the setting to
        // move on.
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * get() blocks on the future until WorkManager reports the work queued under that unique name.
     */
    private fun updateWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("forecast_worker_update").get()

    @Test
    fun notificationEntryStepsFromLocationSettingsToTheAlertChannelThenUpdatesTheForecast() {
        // Each forecast test sets this preference, so only the entry point differs; MYDRIVES
        // queues nothing even with it on.
        app.prefRepository.put(MapPrefs.forecastQuicklookNotification, true)
        locationEnabled(false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // A warning channel at IMPORTANCE_NONE is what brings in the channel step.
        notificationManager.createNotificationChannel(
            NotificationChannel("WarningNotification", "Warnings", NotificationManager.IMPORTANCE_NONE))
        val activity = start(PermissionsEntryPoint.NOTIFICATION)

        assertTrue(activity.shownStep() is LocationSettingsFragment)
        activity.clickContinue()
        // Location is switched on inside the settings round trip, so the flow moves past the
        // location step.
        activity.returnFromSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS) { locationEnabled(true) }
        assertTrue(activity.shownStep() is NotificationChannelPermissionFragment)
        // Refusing the channel step ends the flow, yet the forecast update is still queued.
        activity.click { it.buttonNoThanks }

        assertTrue(activity.isFinishing)
        // Exactly one WorkInfo: the update is queued once.
        assertEquals(1, updateWork().size)
    }

    @Test
    fun widgetEntryAsksForegroundThenBackgroundLocationThenUpdatesTheForecast() {
        app.prefRepository.put(MapPrefs.forecastQuicklookNotification, true)
        locationEnabled(true)
        // Battery optimisation is already ignored, so no battery step follows background location.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val activity = start(PermissionsEntryPoint.WIDGET)

        assertTrue(activity.shownStep() is ForegroundLocationFragment)
        activity.clickContinue()
        // Granting foreground location is what brings in the background-location step.
        activity.answerPermissions(granted = true)
        assertTrue(activity.shownStep() is BackgroundLocationFragment)
        activity.clickContinue()
        // Background location is asked for alone, in its own request after the foreground one.
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        activity.answerPermissions(granted = true)

        assertTrue(activity.isFinishing)
        assertEquals(1, updateWork().size)
    }

    @Test
    fun myDrivesEntryAsksActivityRecognitionThenBatteryAndJustFinishes() {
        app.prefRepository.put(MapPrefs.forecastQuicklookNotification, true)
        locationEnabled(true)
        // Location permissions are already held, so MYDRIVES opens on activity recognition.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val activity = start(PermissionsEntryPoint.MYDRIVES)

        assertTrue(activity.shownStep() is ActivityRecognitionFragment)
        activity.clickContinue()
        activity.answerPermissions(granted = true)
        assertTrue(activity.shownStep() is BatteryOptimizationFragment)
        activity.clickContinue()
        // The battery step opens the ignore-battery-optimisations request; granting it there ends
        // the flow.
        activity.returnFromSettings(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) {
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        }

        assertTrue(activity.isFinishing)
        // MYDRIVES queues no forecast update.
        assertTrue(updateWork().isEmpty())
    }

    @Test
    fun deniedNotificationPermissionDropsTheRemainingSteps() {
        locationEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // With notifications off for the app, NOTIFICATION opens on the notification-settings
        // step.
        shadowOf(notificationManager).setNotificationsEnabled(false)
        val activity = start(PermissionsEntryPoint.NOTIFICATION)

        assertTrue(activity.shownStep() is NotificationSettingsFragment)
        activity.clickContinue()
        // Continue requests POST_NOTIFICATIONS as a runtime permission.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        activity.answerPermissions(granted = false)

        assertTrue(activity.isFinishing)
        // No later step replaced the denied one, so it is still in the container while the
        // activity finishes.
        assertTrue(activity.shownStep() is NotificationSettingsFragment)
    }
}
