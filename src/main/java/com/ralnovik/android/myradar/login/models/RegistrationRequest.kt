/*
 * Serializable registration payload; the shim data serializes as a nested object holding device ID
 * and display name.
 */
package com.ralnovik.android.myradar.login.models

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationRequest(
    val identity: String,
    val sourceApp: String,
    val requestedRoles: List<String>,
    val verifyMethod: Int,
    val v1ShimData: RegistrationV1ShimData
)
