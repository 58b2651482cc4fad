/*
 * Serializable migration payload pairing a device ID with an anonymous ID.
 */
package com.ralnovik.android.myradar.login.models

import kotlinx.serialization.Serializable

@Serializable
data class MigrationRequest(val deviceId: String, val anonymousId: String)
