/*
 * Fills an alert builder for a road weather update: an alert icon, the phenomenon text as its
 * subtitle and one action titled with the screen's OK string.
 */
package com.ralnovik.android.common.auto.template

import androidx.car.app.model.Alert
import androidx.car.app.model.CarIcon
import car.addAlertAction
import car.setIcon
import car.setOnClick
import car.setSubtitle
import car.setTitleString

/**
 * Used as a builder lambda, so invoking it changes the given Alert.Builder in place.
 */
internal class RoadWeatherUpdateAlert(private val phenomenon: String, private val screen: RadarScreen) : (Alert.Builder) -> Unit {
    override fun invoke(alert: Alert.Builder) {
        alert.setIcon(CarIcon.ALERT)
        alert.setSubtitle(phenomenon)
        alert.addAlertAction {
            setTitleString(screen.okString)
            // The action's own click handler does nothing.
            setOnClick {}
        }
    }
}
