/*
 * Holds a serializable coordinate pair plus a mutable favorite flag.
 */
package com.ralnovik.android.myradar.database.model

import kotlinx.serialization.Serializable

@Serializable
data class MyRadarLocation(val latitude: Double, val longitude: Double, var isFavorite: Boolean)
