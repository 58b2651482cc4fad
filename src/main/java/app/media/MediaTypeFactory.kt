/*
 * Wraps a media type in a MediaTypeHolder through its Builder.
 */
package app.media

import picker.MediaPicker

fun fromMediaType(mediaType: MediaPicker.MediaType): MediaTypeHolder {
    return MediaTypeHolder.Builder()
        .withMediaType(mediaType)
        .build()
}
