/*
 * The enum names where the permission flow was started, and it is passed around by ordinal.
 * isBackgroundEntry is true for every value except FOREGROUND_ONLY.
 */
package com.ralnovik.android.myradar.permissions.model

enum class PermissionsEntryPoint {
    FOREGROUND_ONLY,
    NOTIFICATION,
    WIDGET,
    MYDRIVES;

    companion object {

        fun fromOrdinal(index: Int): PermissionsEntryPoint {
            // An ordinal outside 0..3, such as 7, falls back to FOREGROUND_ONLY.
            return values().firstOrNull { it.ordinal == index } ?: FOREGROUND_ONLY
        }

        fun isBackgroundEntry(entryPoint: PermissionsEntryPoint): Boolean {
            return entryPoint == NOTIFICATION || entryPoint == MYDRIVES || entryPoint == WIDGET
        }
    }
}
