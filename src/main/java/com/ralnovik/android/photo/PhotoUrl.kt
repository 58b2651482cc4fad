/*
 * Builds photo service URLs as strings with android.net.Uri.Builder. photoUriBuilder sets https,
 * the host and a /<version>/photos base, then hands the builder to a lambda that appends the
 * caller's own segments and query.
 */
package com.ralnovik.android.photo

import android.net.Uri

val USER_PHOTO_URL_PREFIX = photoUriBuilder(isV2 = true, version = "v2") {
    appendPath("my-markers").appendQueryParameter("Authorization", "")
}

fun getImageUrl(
    id: String,
    mars: Boolean
) = photoUriBuilder(
    host = if (mars) "marsphotos.vendor.example" else "photos.vendor.example"
) {
    appendPath(id).appendPath("image")
}

fun getMyPhotosUrl(bearerToken: String) = photoUriBuilder(isV2 = true, version = "v2") {
    appendPath("my-markers").appendQueryParameter("Authorization", bearerToken)
}

fun getThumbUrl(
    id: String,
    retina: Boolean,
    isMars: Boolean
) = photoUriBuilder(
    host = if (isMars) "marsphotos.vendor.example" else "photos.vendor.example"
) {
    appendPath(id).appendPath("thumbnails")
        .appendPath(if (retina) "200" else "100")
}

fun photoUriBuilder(
    isV2: Boolean = false,
    host: String = "photos.vendor.example",
    version: String = "v1",
    path: Uri.Builder.() -> Uri.Builder
): String {
    val builder = Uri.Builder().scheme("https")
        .authority(host)
        .appendPath(version).appendPath("photos")

    // The lambda appends after photos, since the base segments are already on the builder.
    return path(builder)
        .build()
        .toString()
}
