/*
 * Holds one article decoded with kotlinx.serialization, where absent keys fall back to null or,
 * for imageUrl, source, title and url, to empty strings.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.Serializable

@Serializable
data class MyRadarArticle(
    val confidence: Double? = null,
    val date: String? = null,
    val description: String? = null,
    val id: String? = null,
    val imageUrl: String = "",
    val link: String? = null,
    val source: String = "",
    val title: String = "",
    val url: String = "",
)
