/*
 * Shows a short car toast with the localized map attribution text. Both the context and the text
 * come from the screen on each call.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarToast
import com.ralnovik.android.myradarpro.R.string as AutoStrings

internal class RadarScreenAttributionToast(private val screen: RadarScreen) : () -> Unit {
    override operator fun invoke() {
        CarToast.makeText(
            screen.carContext,
            screen.carContext.getString(AutoStrings.mapAttribution),
            CarToast.LENGTH_SHORT
        ).show()
    }
}
