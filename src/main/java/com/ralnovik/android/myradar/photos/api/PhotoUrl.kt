/*
 * Builds photo service URLs with Android's Uri.Builder: each public function picks a host and API
 * version, then passes a builder already holding <version>/Photos to a lambda that appends the
 * remaining path. buildUrl starts from the parsed baseUrl when one is given, otherwise from https
 * plus the host.
 */
package com.ralnovik.android.myradar.photos.api

import android.net.Uri

// Returns https://<host>/v1/Photos/<id>/Image; a base URL passed in (the photo_images_base_url or
// mars_photo_images_base_url setting, such as a local stand-in) takes the place of https://<host>/
fun getImageUrl(
    id: String,
    isMarsType: Boolean,
    baseUrl: String? = null,
): String {
    val host = if (isMarsType) marsUrlBase else defaultUrlBase
    return buildUrl(host = host, baseUrl = baseUrl) { photoUriBuilder: Uri.Builder ->
        photoUriBuilder.appendPath(id)
        photoUriBuilder.appendPath("Image")
    }
}

// Returns https://<host>/v1/Photos/<id>/Thumbnails/200 (or 100 when not retina); a base URL as for
// getImageUrl
fun getThumbUrl(
    id: String,
    retina: Boolean,
    isMarsType: Boolean,
    baseUrl: String? = null,
): String {
    val host = if (isMarsType) marsUrlBase else defaultUrlBase
    return buildUrl(host = host, baseUrl = baseUrl) { photoUriBuilder: Uri.Builder ->
        photoUriBuilder.appendPath(id)
        photoUriBuilder.appendPath("Thumbnails")
        photoUriBuilder.appendPath(if (retina) "200" else "100")
    }
}

fun getMyPhotosUrl(bearerToken: String): String {
    return buildUrl(
        isPrivate = true,
        version = "v2"
    ) { photoUriBuilder: Uri.Builder ->
        photoUriBuilder.appendPath("my-ids")
        photoUriBuilder.appendQueryParameter("Authorization", bearerToken)
    }
}

private const val marsUrlBase = "marsphotos.weather.example"
private const val defaultUrlBase = "photos.weather.example"

private fun buildUrl(
    isPrivate: Boolean = false,
    host: String = defaultUrlBase,
    version: String = "v1",
    baseUrl: String? = null,
    block: (Uri.Builder) -> Uri.Builder
): String {

    // A parsed baseUrl keeps its own scheme, host and path, so a base ending in /api gives
    // <base>/api/v1/Photos/<id>/Image; appendPath encodes each added segment.
    val photoUriBuilder = (baseUrl?.let { Uri.parse(it).buildUpon() } ?: Uri.Builder().scheme("https").authority(host))
        .appendPath(version)
        .appendPath("Photos")

    return block(photoUriBuilder)
        .build()
        .toString()
}
