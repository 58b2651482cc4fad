/*
 * Serializable response pairing a token string with a nested Data record; no field has a default,
 * so all must be present when decoding.
 */
package com.ralnovik.android.myradar.installs.model

import kotlinx.serialization.Serializable

@Serializable
data class InstallResponse(
    val data: Data,
    val token: String
) {
    @Serializable
    data class Data(
        val authorization: String,
        val endpoint: String,
        val rev: String
    )
}
