package com.ralnovik.android.myradar.location.model

/**
 * Exception indicating that the foreground location permission was not granted.
 */
object PermissionNotGrantedException : Exception()
