package com.ralnovik.android.myradar.app.services.forecast

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.widget.TextView
import com.ralnovik.android.myradar.app.services.forecast.widget.SmallHiLoWidget
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import com.ralnovik.android.myradar.forecast.withForecastStub
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.PrefKeys
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The widgets: a placed widget keeps the forecast work going, and the worker's update
 * broadcast redraws it from the stored forecast.
 */
@RunWith(RobolectricTestRunner::class)
class ForecastWidgetTest {

    @Test
    fun placedWidgetIsDrawnFromTheFetchedForecast() = withForecastStub { app ->
        app.prefRepository.put(PrefKeys.locationLatitude, 39.74f)
        app.prefRepository.put(PrefKeys.locationLongitude, -104.99f)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(SmallHiLoWidget::class.java, R.layout.widget_hi_lo)
        val high = { widgets.getViewFor(id).findViewById<TextView>(R.id.hiLoWidgetHigh).text.toString() }

        // The app schedules the work at each start; the worker then sends the providers their update.
        ForecastWorker.schedule(app, app.prefRepository, "widget placed")
        val update = requireNotNull(await {
            shadowOf(app).broadcastIntents.lastOrNull { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        })
        // The system hands it to the receiver that the manifest declares (Robolectric delivers none to manifest receivers).
        val receiver = app.packageManager.queryBroadcastReceivers(Intent(update), 0).single().activityInfo.name
        (Class.forName(receiver).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, update)

        val shown = await { high().takeIf { it.endsWith("°") } }
        assertNotNull("high shown: ${high()}", shown)
        assertTrue(ForecastWorker.isStoredForecastFresh(app.prefRepository))
    }
}
