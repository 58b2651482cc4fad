package com.ralnovik.android.myradar.photos.model

/**
 * Where an uploaded photo came from; sourceString is sent as the upload's "Source" form part.
 */
enum class PhotoSource(val sourceString: String) {
    CAMERA("Camera"),
    GALLERY("Gallery"),
}
