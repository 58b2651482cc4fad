package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * Response for a photo upload.
 */
@Serializable
data class TectonicPhotoUpload(
        @SerialName("id") val id: String,
        @SerialName ("lat") val lat: Double,
        @SerialName ("lon") val lon: Double,
        @SerialName ("thumb") val thumb: String)
