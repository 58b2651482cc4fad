package com.selrator.coreengine.constants

/**
 * What the driving engine is doing: nothing (shut down), watching for a drive, or recording one.
 */
enum class CoreEngineMode {
    SHUTDOWN,
    IDLE,
    RECORDING
}
