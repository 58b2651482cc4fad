/*
 * This view model links the notification UI to the push repository, the preference store and the
 * dialog queue. notificationFlow passes the repository's events through, and postNotification
 * hands a notification back to the repository. The prompt-shown flag is written by setPromptShown
 * and read by isPromptShown. queueDialog builds the dialog model that matches a weather
 * notification and puts it at the front of the dialog queue.
 */
package com.ralnovik.android.myradar.notifications.viewmodel

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import com.ralnovik.android.myradar.dialog.DialogRepository
import com.ralnovik.android.myradar.dialog.model.RoadWeatherNotifDialogModel
import com.ralnovik.android.myradar.dialog.model.LightningNotifDialogModel
import com.ralnovik.android.myradar.dialog.model.RainNotifDialogModel
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.notifications.PushNotificationRepository
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import com.ralnovik.android.myradar.prefs.PrefRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import logging.Logger
import app.prefs2.NotificationPrefs

@HiltViewModel
class NotificationViewModel @Inject constructor(
    @ApplicationContext val appContext: Context,
    private val notificationRepository: PushNotificationRepository,
    private val prefRepository: PrefRepository,
    private val locationProvider: MyRadarLocationProvider,
    private val dialogRepository: DialogRepository
) : ViewModel() {

    /**
     * The flow is fetched once, when the view model is built, so every collector gets the same
     * flow object.
     */
    val notificationFlow: Flow<MyRadarNotification> = notificationRepository.getNotificationEvents()

    fun postNotification(notification: MyRadarNotification) {
        notificationRepository.postNotification(notification)
    }

    fun setPromptShown() {
        prefRepository.put(NotificationPrefs.promptShownKey, true)
    }

    /**
     * The value is read from the system on every access, so it follows changes the user makes in
     * the system settings.
     */
    val areNotificationsEnabled: Boolean
        get() = NotificationManagerCompat.from(appContext)
            .areNotificationsEnabled()

    val isPromptShown: Boolean
        get() {
            // This is false until setPromptShown has written the key.
            return prefRepository.get(NotificationPrefs.promptShownKey, false)
        }

    fun queueDialog(notification: MyRadarNotification.WeatherNotification) {
        // A rain notification with no stored location gives null, so no dialog is queued for it.
        val dialogModel = when (notification) {
            is MyRadarNotification.RainNotification ->
                locationProvider.storedLocation?.let {
                    RainNotifDialogModel(it, notification)
                }
            is MyRadarNotification.IcyNotification -> RoadWeatherNotifDialogModel(notification)
            is MyRadarNotification.LightningNotification -> LightningNotifDialogModel(notification)
        }

        dialogModel?.let {
            Logger.debug("Queuing dialog: $it")
            // The dialog goes to the front of the queue, so it is shown before any dialogs that
            // were already waiting.
            dialogRepository.enqueueFirst(it)
        }
    }
}
