package com.selrator.appex.core.api.driving

/**
 * The state of the driving engine as the app sees it.
 */
enum class DrivingEngineStatus {
    IDLE,
    DRIVING,
    SHUTDOWN,
    UNKNOWN;

    companion object
}
