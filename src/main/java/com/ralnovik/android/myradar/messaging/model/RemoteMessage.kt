/*
 * Models one remote message as a serializable data class, with snake_case serial names for its
 * multi-word fields.
 */
package com.ralnovik.android.myradar.messaging.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and presentation are required; absent keys take defaults, with style falling back to
 * info.
 */
@Serializable
data class RemoteMessage(
    val id: String,
    val presentation: String,
    val content: String = "",
    @SerialName("content_url") val contentUrl: String = "",
    val focus: String = "",
    val style: String = "info",
    @SerialName("minimum_version") val minimumVersion: String = "",
    @SerialName("promo_targeting") val promoTargeting: String = ""
)
