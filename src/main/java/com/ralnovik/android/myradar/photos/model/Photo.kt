/*
 * Immutable value for one photo: its id, location, thumbnail and full-size URLs, and browse type.
 */
package com.ralnovik.android.myradar.photos.model

import android.location.Location
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType

data class Photo(
    val id: String,
    val location: Location,
    val thumbUrl: String,
    val photoUrl: String,
    val type: PhotoBrowseType
)
