package com.ralnovik.android.myradar.forecast

import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.forecast.api.ForecastApiFactory
import stubs.forecast.ForecastStubServer

/**
 * Runs [block] with the forecast stand-in on loopback and the app's forecast host setting pointed
 * at it, as the start command does.
 */
fun <T> withForecastStub(block: (MyRadarApplication) -> T): T {
    val server = ForecastStubServer.start()
    try {
        val app = ApplicationProvider.getApplicationContext<MyRadarApplication>()
        app.prefRepository.putString(ForecastApiFactory.FORECAST_BASE_PREF, server.baseUrl)
        return block(app)
    } finally {
        server.stop()
    }
}
