/*
 * Names the three kinds of photo set the browser can be asked to show.
 */
package com.ralnovik.android.myradar.photos.ui.activity

enum class PhotoBrowseType {
    LOCATION,
    USER,
    MARS,
}
