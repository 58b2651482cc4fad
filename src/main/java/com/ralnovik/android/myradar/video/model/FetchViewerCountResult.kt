/*
 * Decoded viewer count, falling back to 0 when approximateViewerCount is absent.
 */
package com.ralnovik.android.myradar.video.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FetchViewerCountResult(
    @SerialName("approximateViewerCount") val count: Int = 0
)
