/*
 * Supplies the localized arrived text from the car context's string resources on each call.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext
import com.ralnovik.android.myradarpro.R.string as AutoStrings

internal class RadarScreenArrivedLabel(private val carContext: CarContext) : () -> String {
    override operator fun invoke(): String = carContext.getString(AutoStrings.arrived)
}
