/*
 * Maps a core engine mode to the driving status the API exposes, and any mode not listed becomes
 * UNKNOWN.
 */
package com.selrator.appex.driving.extension

import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.coreengine.constants.CoreEngineMode

internal fun DrivingEngineStatus.Companion.fromEnum(state: CoreEngineMode): DrivingEngineStatus {
    return when (state) {
        CoreEngineMode.SHUTDOWN -> DrivingEngineStatus.SHUTDOWN
        CoreEngineMode.IDLE -> DrivingEngineStatus.IDLE
        // The core engine's recording mode is reported as driving.
        CoreEngineMode.RECORDING -> DrivingEngineStatus.DRIVING
        else -> DrivingEngineStatus.UNKNOWN
    }
}
