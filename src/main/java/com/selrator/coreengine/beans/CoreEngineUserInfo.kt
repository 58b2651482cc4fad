package com.selrator.coreengine.beans

/**
 * Whose drives the engine records, and the token it uploads them with.
 */
data class CoreEngineUserInfo(
    val userId: String,
    val deviceId: String,
    val token: String,
    val orgId: String
)
