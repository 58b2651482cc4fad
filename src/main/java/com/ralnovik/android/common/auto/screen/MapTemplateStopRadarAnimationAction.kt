/*
 * Click handler that stops the radar animation, then invalidates the screen so the rebuilt
 * template shows the change.
 */
package com.ralnovik.android.common.auto.screen

import logging.Logger

internal class MapTemplateStopRadarAnimationAction(private val screen: RadarScreen) : () -> Unit {
    override operator fun invoke() {
        Logger.log("onStopRadarAnimationClickListener")
        screen.radarPresenter.stopAnimation()
        screen.invalidate()
    }
}
