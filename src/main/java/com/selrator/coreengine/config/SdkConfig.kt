package com.selrator.coreEngine.config

/**
 * Fixed values of the driving engine.
 */
object SdkConfig {
    const val SDK_VERSION = "3.0.0"
    const val LOG_TAG_PREFIX = "DE_"
    const val SUB_COMPONENT = "CORE_"
    const val RESAMPLING_FACTOR_FOR_PATH_SMOOTHING = 0.5f

    @JvmField
    val logPrefix = LOG_TAG_PREFIX

    @JvmField
    val detectionConfig = DetectionConfig()

    /**
     * How often the activity recognition reports, in milliseconds.
     */
    class DetectionConfig {
        @JvmField
        var updateInterval: Long = 30_000L
    }
}
