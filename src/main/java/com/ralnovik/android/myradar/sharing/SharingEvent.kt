package com.ralnovik.android.myradar.sharing

import android.content.Intent

/**
 * The state of a map capture for sharing, as SharingViewModel posts it and the capture dialogs
 * show it: Loading while the map renders, Progress with the percentage of frames recorded, Error
 * when nothing could be captured (the dialog can then be dismissed), Ready with the share intent.
 */
sealed class SharingEvent {
    data object Loading : SharingEvent()
    data class Progress(val progressPercentage: Int) : SharingEvent()
    data object Error : SharingEvent()
    data class Ready(val intent: Intent) : SharingEvent()
}
