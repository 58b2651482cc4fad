/*
 * Supplies the platform's standard localized OK text from the car context.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext

internal class RadarScreenOkString(private val carContext: CarContext) : () -> String {
    override operator fun invoke(): String = carContext.getString(android.R.string.ok)
}
