package com.selrator.appex.core.api.driving

/**
 * Maps the engine's and the API's raw codes onto the SDK's types; an unknown code maps to
 * UNKNOWN.
 */
object DrivingEngineTypeConverter {

    @JvmStatic
    fun toTerminationType(code: Int): DrivingEngineTripInfo.TerminationType = when (code) {
        0 -> DrivingEngineTripInfo.TerminationType.AUTOMATIC
        1 -> DrivingEngineTripInfo.TerminationType.MANUAL
        else -> DrivingEngineTripInfo.TerminationType.UNKNOWN
    }

    @JvmStatic
    fun toTerminationReason(code: Int?): DrivingEngineTripInfo.TerminationReason =
        DrivingEngineTripInfo.TerminationReason.values().getOrNull(code ?: -1)
            ?.takeIf { it != DrivingEngineTripInfo.TerminationReason.UNKNOWN }
            ?: DrivingEngineTripInfo.TerminationReason.UNKNOWN

    @JvmStatic
    fun toTerminationRoot(code: Int?): DrivingEngineTripInfo.TerminationRoot =
        DrivingEngineTripInfo.TerminationRoot.values().getOrNull(code ?: -1)
            ?.takeIf { it != DrivingEngineTripInfo.TerminationRoot.UNKNOWN }
            ?: DrivingEngineTripInfo.TerminationRoot.UNKNOWN

    @JvmStatic
    fun toSensorType(code: Int): SensorType = when (code) {
        1 -> SensorType.GPS
        2 -> SensorType.SYSTEM
        3 -> SensorType.ACCELEROMETER
        else -> SensorType.UNKNOWN
    }

    /**
     * Error codes come in hundreds: 1xx GPS, 2xx permissions, 3xx network, 4xx storage,
     * 5xx sensors, 6xx the engine itself.
     */
    @JvmStatic
    fun toErrorType(code: Int): DrivingError.ErrorType = when (code / 100) {
        1 -> DrivingError.ErrorType.GPS
        2 -> DrivingError.ErrorType.PERMISSION
        3 -> DrivingError.ErrorType.NETWORK
        4 -> DrivingError.ErrorType.STORAGE
        5 -> DrivingError.ErrorType.SENSOR
        6 -> DrivingError.ErrorType.ENGINE
        else -> DrivingError.ErrorType.UNKNOWN
    }
}
