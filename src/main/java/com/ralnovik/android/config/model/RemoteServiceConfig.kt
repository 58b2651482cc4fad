/*
 * Serializable holder for two service tokens, read from snake_case keys and left empty when
 * missing.
 */
package com.ralnovik.android.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteServiceConfig(
    @SerialName("location_search_api_token")
    val locationSearchToken: String = "",
    @SerialName("telemetry_registration_token")
    val telemetryRegistrationToken: String = "",
)
