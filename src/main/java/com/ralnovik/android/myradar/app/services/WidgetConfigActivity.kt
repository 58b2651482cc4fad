/*
 * Decides whether a widget being added is accepted, and may hand off to the permission flow.
 * onCreate reads the widget id and then calls finish on every branch. The overridden finish
 * chooses the result code from that id and the session count, then schedules the forecast worker
 * unless the permission branch cleared the flag. Both fields must therefore be set before finish
 * runs.
 */
package com.ralnovik.android.myradar.app.services

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.isBatteryOptimizationIgnored
import javax.inject.Inject
import timber.log.Timber
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

/**
 * Completes a widget configuration; the widget is refused before the app has been started once.
 */
class WidgetConfigActivity : Hilt_WidgetConfigActivity() {

    @Inject
    lateinit var myRadarLocationProvider: MyRadarLocationProvider
    @Inject
    lateinit var sessionCounter: SessionCounter
    @Inject
    lateinit var prefRepository: PrefRepository

    /**
     * Starts at 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so finish cancels until
     * onCreate stores a real id.
     */
    private var appWidgetId = 0
    /**
     * Cleared only on the permission-flow branch.
     */
    private var notifyForecastOnFinish = true

    /**
     * Read afresh from the injected counter on every access.
     */
    private val isFirstLaunch: Boolean get() = sessionCounter.sessionCount == 0L

    override fun finish() {
        Timber.d("finish, appWidget: $appWidgetId")

        // Example: id 17 during the first launch still cancels, so the host does not place the
        // widget.
        if (appWidgetId == 0 || isFirstLaunch) {
            setResult(RESULT_CANCELED)
            Timber.d("finish -> RESULT_CANCELED")
        } else {
            // Both the single id and a one-element array are returned, for example 17 and [17].
            val resultValue = Intent().apply {
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    intArrayOf(appWidgetId)
                )
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId
                )
            }
            setResult(
                RESULT_OK,
                resultValue
            )
            Timber.d("finish -> RESULT_OK")
        }

        // Runs whether the result was OK or cancelled.
        if (notifyForecastOnFinish) {
            ForecastWorker.schedule(this, prefRepository, "widget configuration activity is finishing")
        }

        // Called last so the result set above is the one delivered to the host.
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_widget_config)

        // Missing extras and a missing key both fall back to INVALID_APPWIDGET_ID.
        appWidgetId = intent.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // Each of the four branches ends in finish, where the outcome is settled.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Timber.wtf("Invalid appWidgetId, finish activity")
            finish()
        } else if (isFirstLaunch) {
            Timber.wtf("User tries to add widget before the first app start, do not allow it")
            finish()
        } else if (myRadarLocationProvider.hasBackgroundLocationAccess() &&
            isBatteryOptimizationIgnored()
        ) {
            Timber.wtf("background location can be provided, finishing activity")
            finish()
        } else {
            Timber.wtf("launch permission flow")
            // Started before finish, so the permission screen opens while this activity closes
            // with RESULT_OK.
            PermissionsActivity.start(this, PermissionsEntryPoint.WIDGET)
            // Skip scheduling the forecast worker when finishing here.
            notifyForecastOnFinish = false
            finish()
        }
    }
}
