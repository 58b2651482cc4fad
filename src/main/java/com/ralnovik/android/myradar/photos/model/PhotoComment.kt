/*
 * Pairs a message with a display name, the name keyed as display_name.
 */
package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotoComment(val message: String, @SerialName("display_name") val displayName: String)
