/*
 * Wraps one display name, serialized to JSON under the display_name key.
 */
package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DisplayName(@SerialName("display_name") val displayName: String)
