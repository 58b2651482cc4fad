/*
 * Serializable keep-alive timeouts in seconds; a field left out of the input defaults to 180 for
 * foreground and 300 otherwise.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class KeepAliveEventConfig(
    val foregroundTimeoutSeconds: Int = 180,
    val timeoutSeconds: Int = 300
)
