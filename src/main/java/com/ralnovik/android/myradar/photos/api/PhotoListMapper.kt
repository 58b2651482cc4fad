/*
 * Turns one split and validated record into a Photo placed at its coordinates, with thumbnail and
 * image URLs built from the guid. The retina and Mars flags are fixed per mapper and passed to the
 * URL builders.
 */
package com.ralnovik.android.myradar.photos.api

import android.location.Location
import com.ralnovik.android.myradar.photos.model.Photo
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType
import com.ralnovik.android.myradar.photos.api.getImageUrl as buildImageUrl
import com.ralnovik.android.myradar.photos.api.getThumbUrl as buildThumbUrl

class PhotoListMapper(
    private val isRetina: Boolean,
    private val isMarsType: Boolean
) : Function1<List<String>, Photo> {
    /**
     * line needs at least three fields, as PhotoListValidator checks; a shorter list throws on
     * indexing.
     */
    override fun invoke(line: List<String>): Photo {
        val guid = line[0]
        // Location requires a provider name, so an empty one is passed. Unparsable coordinates
        // fall back to 0.0: ["a","x","5"] gives latitude 0.0 and longitude 5.0.
        val location = Location("").apply {
            latitude = line[1].toDoubleOrNull() ?: 0.0
            longitude = line[2].toDoubleOrNull() ?: 0.0
        }
        return Photo(
            guid,
            location,
            buildThumbUrl(guid, isRetina, isMarsType),
            buildImageUrl(guid, isMarsType),
            PhotoBrowseType.LOCATION
        )
    }
}
