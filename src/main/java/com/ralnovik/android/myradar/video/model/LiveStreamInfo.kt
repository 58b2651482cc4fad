/*
 * Turns one live stream JSON object into location, title and media links, returning null instead
 * of a partial object.
 */
package com.ralnovik.android.myradar.video.model

import android.location.Location
import org.json.JSONObject

data class LiveStreamInfo(
    val location: Location,
    val organizationTitle: String,
    val videoId: String,
    val videoUrl: String,
    val thumbUrl: String
) {
    companion object {
        fun fromJson(jsonObject: JSONObject): LiveStreamInfo? {
            val id = jsonObject.optString("id", "")
            val url = jsonObject.optString("httplivestreamurl", "")
            // Only the organization has a fallback; a missing one becomes Live Stream instead of
            // rejecting the stream.
            val organization = jsonObject.optString("streamerorganization", "Live Stream")
            // Without an explicit fallback, optString gives an empty string for a missing key,
            // which the next check rejects.
            val thumb = jsonObject.optString("thumbnailimage104")

            if (id.isEmpty() || url.isEmpty() || thumb.isEmpty()) return null

            // optDouble gives NaN for a missing or non-numeric value, which the check below
            // rejects.
            val lat = jsonObject.optDouble("latitude")
            val lon = jsonObject.optDouble("longitude")

            if (lat.isNaN() || lon.isNaN()) return null

            val loc = Location("LiveStream").apply {
                latitude = lat
                longitude = lon
            }

            return LiveStreamInfo(
                location = loc,
                organizationTitle = organization,
                videoId = id,
                videoUrl = url,
                thumbUrl = thumb
            )
        }
    }
}
