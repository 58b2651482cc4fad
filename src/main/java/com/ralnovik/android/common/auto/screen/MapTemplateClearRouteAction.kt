/*
 * Click handler that clears the navigation route, then invalidates the screen so its template is
 * rebuilt.
 */
package com.ralnovik.android.common.auto.screen

import logging.Logger

internal class MapTemplateClearRouteAction(private val screen: RadarScreen) : () -> Unit {
    override operator fun invoke() {
        Logger.log("onClearRouteClicked")

        screen.navigationPresenter.clearRoute()
        screen.invalidate()
    }
}
