package com.selrator.coreengine.constants

/**
 * The servers the driving engine reports to.
 */
enum class CoreEngineEnvironment {
    PROD,
    STAGING
}
