/*
 * Passes account calls through to the data source. Deactivation runs inside a liveData builder and
 * emits its result once observed, while the status check and logout return immediately.
 */
package com.ralnovik.android.myradar.photos.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.ralnovik.android.myradar.photos.api.PhotoDataSource

class PhotosUserAccountViewModel(
    private val dataSource: PhotoDataSource
) : ViewModel() {
    fun deactivateUserAccount() = liveData {
        emit(dataSource.deactivateUserAccount())
    }

    fun isUserAccountActive() = dataSource.isFullyActivated

    fun logOut() {
        dataSource.resetAccountState()
    }
}
