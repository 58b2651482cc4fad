/*
 * Marks whether a delete is still idle or has finished.
 */
package com.ralnovik.android.myradar.photos.model

sealed class DeleteState {
    object DeleteIdle : DeleteState()
    object DeleteDone : DeleteState()
}
