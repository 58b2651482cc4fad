package com.ralnovik.android.myradar.video.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.myradar.video.api.VideoDatasource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The live player's view model (VideoActivity): registers this device as a viewer of the stream
 * and polls the stream's viewer count.
 */
class VideoViewModel(
    private val context: Context,
    private val videoDatasource: VideoDatasource,
) : ViewModel() {

    @get:SuppressLint("HardwareIds")
    private val deviceId: String
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun addViewer(videoId: String) {
        viewModelScope.launch {
            videoDatasource.addViewer(videoId, deviceId).onFailure {
                timber.log.Timber.w(it, "addViewer failed for $videoId")
            }
        }
    }

    /**
     * Emits the viewer count at once, then again every intervalMillis while observed.
     */
    fun observeViewerCount(videoId: String, intervalMillis: Long): LiveData<Int> = liveData {
        while (true) {
            emit(videoDatasource.fetchViewerCountOrZero(videoId))
            delay(intervalMillis)
        }
    }
}
