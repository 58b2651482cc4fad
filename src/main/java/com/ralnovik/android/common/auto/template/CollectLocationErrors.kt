/*
 * Logs each location error message from the presenter and shows it as a long car toast, suspending
 * while the error flow is collected.
 */
package com.ralnovik.android.common.auto.template

import androidx.car.app.CarToast
import logging.Logger

internal suspend fun collectLocationErrors(screen: RadarScreen) {
    screen.locationUpdatesPresenter.locationErrors().collect { message ->
        Logger.info("locationError: $message")
        CarToast.makeText(screen.carContext, message, CarToast.LENGTH_LONG).show()
    }
}
