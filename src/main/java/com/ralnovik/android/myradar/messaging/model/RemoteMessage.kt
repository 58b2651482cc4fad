package com.ralnovik.android.myradar.messaging.model

import kotlinx.serialization.Serializable

/**
 * Only id and presentation are required; any other missing field takes its default.
 */
@Serializable
data class RemoteMessage(
    val id: String,
    val presentation: String,
    val content: String = "",
    val content_url: String = "",
    val focus: String = "",
    val style: String = "info",
    val minimum_version: String = "",
    val promo_targeting: String = ""
)
