/*
 * A kotlinx-serializable tree in which RegData nests Data and Hubs, and each of those groups
 * Metadata records holding authorization, endpoint and rev strings.
 */
package com.ralnovik.android.myradar.installs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegData(
    val data: Data,
    val generated: String,
    val hubs: Hubs,
    @SerialName("revision_set")
    val revisionSet: Int
) {
    @Serializable
    data class Metadata(
        val authorization: String,
        val endpoint: String,
        val rev: String
    ): ModelBase()

    @Serializable
    data class Data(
        val licenses: Metadata,
        val purchases: Metadata? = null
    )

    @Serializable
    data class Hubs(
        val purchases: Metadata,
        val telemetry: Metadata
    )
}
