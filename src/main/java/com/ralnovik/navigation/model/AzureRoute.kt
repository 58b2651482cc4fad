/*
 * Serializable route response: a points string, a Route, and a session id read from JSON key
 * session_id.
 */
package com.ralnovik.navigation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AzureRoute(
    val points: String,
    val route: Route,
    @SerialName("session_id") val sessionId: String
)
