/*
 * Names two placements, both bottom-right, one on top of tip.
 */
package com.ralnovik.android.myradartv

enum class VideoThumbPosition {
    BOTTOM_RIGHT_ON_TOP_OF_TIP,
    BOTTOM_RIGHT
}
