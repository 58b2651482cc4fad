/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is saved to preferences and
 * then a device-details upload is started. Each incoming message is logged and handed to the push
 * notification repository. Hilt injects the three repositories into their fields before these
 * callbacks use them.
 */
package com.ralnovik.android.myradar.notifications.service

import com.ralnovik.android.myradar.notifications.DeviceDetailsUploader
import com.ralnovik.android.myradar.notifications.PushNotificationRepository
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.Logger
import app.prefs.setFcmToken

@AndroidEntryPoint
class FcmService : Hilt_FcmService() {
    @Inject
    lateinit var deviceDetailsUploader: DeviceDetailsUploader

    @Inject
    lateinit var prefRepository: PrefRepository

    @Inject
    lateinit var pushNotificationRepository: PushNotificationRepository

    override fun onNewToken(token: String) {
        Logger.log("New token received")
        // The token is stored first, then the upload is triggered, so the same order holds on
        // every token refresh.
        prefRepository.setFcmToken(token)
        deviceDetailsUploader.fetchLocationAndUpdate()
    }

    override fun onMessageReceived(msg: RemoteMessage) {
        // The log line includes the sender and the full data payload.
        Logger.log("New message received: ${msg.from} ${msg.data}")
        pushNotificationRepository.onMessageReceived(msg)
    }
}
