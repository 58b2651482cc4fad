/*
 * Groups the nested sections of a details record into one serializable object, with one nullable
 * property for each capitalized JSON key.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every section defaults to null, so an absent key still decodes, and callers must check each
 * section for null before reading nested values.
 */
@Serializable
data class Details(
    @SerialName("Behaviors")
    val behaviors: Behaviors? = null,
    @SerialName("Causes")
    val causes: Causes? = null,
    @SerialName("Dates")
    val dates: Dates? = null,
    @SerialName("Fuel")
    val fuel: Fuel? = null,
    @SerialName("InciWeb")
    val inciWeb: InciWeb? = null,
    @SerialName("Incident")
    val incident: Incident? = null,
    @SerialName("Measurements")
    val measurements: Measurements? = null,
    @SerialName("POO")
    val poo: POO? = null,
    @SerialName("Perimeter")
    val perimeter: Perimeter? = null
)
