package com.ralnovik.android.myradar.app.activity

import kotlinx.coroutines.flow.merge
import ln.a_2

/**
 * Suspends until both merged flows complete or the caller is cancelled.
 */
internal suspend fun MyRadarActivity.observeForegroundNotifications() {
    merge(
        messageBannerViewModel.notificationFlow(),
        intentHandlerViewModel.notificationIntentFlow()
    ).collect {
        a_2.a.a("Received foreground notification: $it")
        messageBannerViewModel.onNotification(it)
    }
}
