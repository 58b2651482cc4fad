/*
 * Tests the widget configuration activity that the manifest declares for
 * ACTION_APPWIDGET_CONFIGURE. The test first registers a hi-lo widget with the shadow
 * AppWidgetManager. It opens the configuration screen before the app has started once and expects
 * a cancel. After storing consent and running LaunchActivity, it opens the screen again. This time
 * it expects RESULT_OK with the same widget id and a live unique periodic forecast work.
 */
package com.ralnovik.android.myradar.app.services

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.LaunchActivity
import com.ralnovik.android.myradar.app.services.forecast.widget.SmallHiLoWidget
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.privacy.PrivacyPrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The widgets' configuration screen: the host opens it for a new widget; it refuses the
 * widget before the app's first start, and after it configures the widget and schedules the forecast work.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetConfigActivityTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    /**
     * Finds the activity the way the host would, by resolving the configure action inside the
     * app's package, then builds it with the widget id extra.
     */
    private fun configure(id: Int): Activity {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.packageName)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        // The !! makes the test fail here if no activity in the package handles the configure
        // action.
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get()
    }

    @Test
    fun newWidgetIsRefusedBeforeTheFirstStartThenConfigured() {
        // Location permissions and the battery-optimisation exemption are granted first. That way
        // the first refusal can only come from the missing first start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // The returned id is the one that both configure calls pass and that the success result
        // must echo back.
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SmallHiLoWidget::class.java, R.layout.widget_hi_lo)

        val refused = configure(id)
        assertTrue(refused.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).resultCode)

        app.prefRepository.put(PrivacyPrefKeys.consentCapturedAt, "2026-12-16T12:00:00Z")
        // Running LaunchActivity once, after consent, counts as the app's first start.
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val configured = configure(id)
        assertTrue(configured.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(configured).resultCode)
        // The result carries the same widget id it was opened for; the 0 default would show up as
        // a mismatch.
        assertEquals(id, shadowOf(configured).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // single() requires exactly one work under this unique name; not finished means it is
        // enqueued or already running.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("forecast_worker_periodic").get()
        assertFalse(work.single().state.isFinished)
    }
}
