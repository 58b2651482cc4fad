/*
 * Holds place and landowner fields decoded with kotlinx.serialization, where every field is
 * optional and defaults to null.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName maps a property to a serialized key with capitals and spaces, such as "Council
 * Area" for councilArea, so those exact keys are read and written.
 */
@Serializable
data class POO(
    @SerialName("City")
    val city: String? = null,
    @SerialName("County")
    val county: String? = null,
    @SerialName("Council Area")
    val councilArea: String? = null,
    @SerialName("Landowner Category")
    val landownerCategory: String? = null,
    @SerialName("Landowner Kind")
    val landownerKind: String? = null,
    @SerialName("State")
    val state: String? = null
)
