/*
 * Click handler that starts the radar animation, then invalidates the screen so the template
 * reflects it.
 */
package com.ralnovik.android.common.auto.screen

import logging.Logger

internal class MapTemplateStartRadarAnimationAction(private val screen: RadarScreen) : () -> Unit {
    override operator fun invoke() {
        Logger.log("onStartRadarAnimationClick")
        screen.radarPresenter.startAnimation()
        screen.invalidate()
    }
}
