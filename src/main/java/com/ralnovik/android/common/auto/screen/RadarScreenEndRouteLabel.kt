/*
 * Supplies the localized end route text from the car context's string resources on each call.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import com.ralnovik.android.myradarpro.R.string as AutoStrings

internal class RadarScreenEndRouteLabel(private val carContext: CarContext) : () -> String {
    override operator fun invoke(): String = carContext.getString(AutoStrings.endRoute)
}
