/*
 * Serializable license attribution entry: only name is required, missing optional keys decode as
 * null, and image_resource maps to imgRes.
 */
package com.ralnovik.android.myradar.licensesattributions.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LicenseAttributionModel(
    val name: String,
    val summary: String? = null,
    val data: String? = null,
    val url: String? = null,
    @SerialName("image_resource")
    val imgRes: String? = null
)
