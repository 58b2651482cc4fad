/*
 * Result of a show check: Empty when the dialog is blocked, or Count holding the stored count.
 */
package com.ralnovik.android.myradar.dialog.model

sealed class ShowCountStatus {
    object Empty : ShowCountStatus()
    class Count(val count: Int) : ShowCountStatus()
}
