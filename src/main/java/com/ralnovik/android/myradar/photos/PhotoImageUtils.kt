package com.ralnovik.android.myradar.photos

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.media.ThumbnailUtils
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File

/** How much memory to allocate for uploaded images */
private const val UPLOAD_IMAGE_SIZE_MB = 8

fun File.createThumbnail(size: Int = 100): Bitmap {
    val bitmap = this.decodeSampledBitmap()
    return ThumbnailUtils.extractThumbnail(bitmap, size, size)
}

fun ExifInterface.toLocation(): Location? {
    val latLng = latLong ?: return null
    // Altitude falls back to 0.0 when the EXIF data has none.
    val altitude = getAltitude(0.0)

    return Location("EXIF").apply {
        latitude = latLng[0]
        longitude = latLng[1]
        this.altitude = altitude
    }
}

/**
 * Decode bitmap from file, halving its dimensions through sampling
 * until the image fits into the upload memory limit.
 * Sadly, this operation is heavy since we have no other option other than decoding bitmap into memory.
 *
 * @return Decoded bitmap.
 */
fun File.decodeSampledBitmap(): Bitmap {
    // First decode with inJustDecodeBounds=true to check dimensions
    val options = BitmapFactory.Options()
    options.inPreferredConfig = Bitmap.Config.ARGB_8888

    // This pass fills only outWidth and outHeight; no pixels are allocated.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(absolutePath, options)
    var (width, height) = options.outWidth to options.outHeight

    // Calculate inSampleSize
    var inSampleSize = 1

    // Example: 4000x3000 needs 48,000,000 bytes, over the 8 MiB limit of 8,388,608; halving twice
    // gives 1000x750 at 3,000,000 bytes, so inSampleSize is 4.
    var imageSize = width * height * 4 // 4 Bytes per pixel
    while (imageSize > UPLOAD_IMAGE_SIZE_MB * 1024 * 1024) {
        width = width shr 1
        height = height shr 1
        inSampleSize = inSampleSize shl 1
        imageSize = width * height * 4
    }

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false
    options.inSampleSize = inSampleSize

    return BitmapFactory.decodeFile(absolutePath, options)
}

fun Bitmap.encodeToBase64(): String {
    val outputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument 0 has no effect.
    compress(Bitmap.CompressFormat.PNG, 0, outputStream)
    return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
}
