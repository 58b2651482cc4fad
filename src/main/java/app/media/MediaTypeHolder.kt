/*
 * Holds a mutable media type that defaults to MediaPicker.DefaultMediaType and is set through its
 * Builder.
 */
package app.media

import picker.MediaPicker

class MediaTypeHolder {
    var mediaType: MediaPicker.MediaType = MediaPicker.DefaultMediaType

    class Builder {
        private var mediaType: MediaPicker.MediaType = MediaPicker.DefaultMediaType

        fun withMediaType(mediaType: MediaPicker.MediaType): Builder {
            this.mediaType = mediaType
            return this
        }

        /**
         * Each build call makes a fresh holder, so one builder can be reused.
         */
        fun build(): MediaTypeHolder {
            return MediaTypeHolder().also {
                it.mediaType = mediaType
            }
        }
    }
}
