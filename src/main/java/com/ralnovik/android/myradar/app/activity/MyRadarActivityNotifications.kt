/*
 * Suspends while collecting both flows together, so it returns only once both complete or the
 * caller is cancelled; each item from either flow goes to onNotification as it arrives.
 */
package com.ralnovik.android.myradar.app.activity

import kotlinx.coroutines.flow.merge
import timber.log.Timber

internal suspend fun MyRadarActivity.observeForegroundNotifications() {
    merge(
        messageBannerViewModel.notificationFlow(),
        intentHandlerViewModel.notificationIntentFlow()
    ).collect {
        Timber.d("Received foreground notification: $it")
        messageBannerViewModel.onNotification(it)
    }
}
