package com.selrator.appex.core.api.driving

/**
 * An error the driving engine reported: its code, its kind and any details the engine added.
 */
data class DrivingError(
    val errorCode: Int,
    val errorType: ErrorType,
    val additionalInfo: Map<String, Any>
) {
    enum class ErrorType {
        GPS,
        PERMISSION,
        NETWORK,
        STORAGE,
        SENSOR,
        ENGINE,
        UNKNOWN
    }
}
