/*
 * Click handler that opens the search screen, passing the car context and this screen.
 */
package com.ralnovik.android.common.auto.screen

import androidx.car.app.CarContext

internal class RadarScreenSearchAction(
    private val carContext: CarContext,
    private val screen: RadarScreen
) : () -> Unit {
    override operator fun invoke() = navigateToSearchScreen(carContext, screen)
}
