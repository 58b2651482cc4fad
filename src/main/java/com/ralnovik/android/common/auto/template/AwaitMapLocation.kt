/*
 * Waits up to five seconds for the first location from the screen's presenter and passes it to the
 * map; on timeout nothing is updated.
 */
package com.ralnovik.android.common.auto.template

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun awaitMapLocation(screen: RadarScreen) {
    withTimeoutOrNull(5000.milliseconds) {
        val location = screen.locationUpdatesPresenter.locations().first()
        screen.autoTectonicMap.updateLocation(location)
    }
}
