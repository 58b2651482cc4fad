/*
 * Tracks an upload from idle, through in progress, to one of three end outcomes.
 */
package com.ralnovik.android.myradar.photos.model

sealed class UploadState {
    object UploadIdle : UploadState()
    object UploadInProgress : UploadState()
    object UploadSuccess : UploadState()
    object UploadFailed : UploadState()
    object UploadCancelled : UploadState()
}
