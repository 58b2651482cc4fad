/*
 * Classifies a width and height into one of two orientation objects, each with a readable name.
 */
package com.ralnovik.android.myradar.slidein

sealed class Orientation {
    object Landscape : Orientation() {
        override fun toString(): String = "Landscape"
    }
    object Portrait : Orientation() {
        override fun toString(): String = "Portrait"
    }

    companion object {
        fun fromDimensions(width: Int, height: Int): Orientation {
            // Equal sides count as landscape, so a 500 by 500 window gives Landscape.
            return if (height > width) {
                Portrait
            } else {
                Landscape
            }
        }
    }
}
