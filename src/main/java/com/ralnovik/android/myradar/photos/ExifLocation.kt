package com.ralnovik.android.myradar.photos

import android.location.Location
import androidx.exifinterface.media.ExifInterface

/** The place a photo was taken, from its EXIF GPS tags; null when the image has none. */
fun ExifInterface.toExifLocation(): Location? = latLong?.let { (latitude, longitude) ->
    Location("exif").also {
        it.latitude = latitude
        it.longitude = longitude
    }
}
