/*
 * Serializable device ID and display name, nested inside a registration request.
 */
package com.ralnovik.android.myradar.login.models

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationV1ShimData(val deviceId: String, val displayName: String)
