package app.dialog.kind

import com.ralnovik.android.myradar.notifications.model.MyRadarNotification

/**
 * A dialog that shows a weather notification in the app (rain, road weather, lightning); the
 * notification is posted to the system when the dialog is dismissed.
 */
interface NotificationDialogModel {
    val notification: MyRadarNotification.WeatherNotification
}
