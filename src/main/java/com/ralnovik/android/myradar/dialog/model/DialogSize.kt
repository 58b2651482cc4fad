/*
 * Lists the dialog sizes; fromOrdinal returns NORMAL for any ordinal outside the range.
 */
package com.ralnovik.android.myradar.dialog.model

enum class DialogSize {
    NORMAL, MAXIMIZED, FULLSCREEN;

    companion object {
        fun fromOrdinal(v: Int) = if (v >= 0 && v <= values().lastIndex) values()[v] else NORMAL
    }
}
