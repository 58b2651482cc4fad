package notifications

import android.content.Intent
import android.location.Location
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification

/**
 * Reads the notification payload that a push notification's content intent carries as extras
 * (MyRadarNotification.fromBundle reads the same extras).
 */
object NotificationUtils {
    private const val NOTIFICATION_TYPE_EXTRA = "notif_type"
    private const val NOTIFICATION_HANDLED_EXTRA = "notification_handled"

    /** The zoom level of a notification's own location: a local view, as the notification dialogs use. */
    private const val NOTIFICATION_LOCATION_ZOOM = 10.0

    /**
     * Whether the intent was opened from a notification whose payload has not been handled yet.
     */
    fun isFromNotification(intent: Intent): Boolean =
        intent.hasExtra(NOTIFICATION_TYPE_EXTRA) && !intent.getBooleanExtra(NOTIFICATION_HANDLED_EXTRA, false)

    /**
     * Marks the payload handled, so the same intent delivered again (a resume or a configuration
     * change) does not repeat it.
     */
    fun markNotificationHandled(intent: Intent) {
        intent.putExtra(NOTIFICATION_HANDLED_EXTRA, true)
    }

    /**
     * The notification's location and the zoom to show it at, or nulls when it names none.
     */
    fun getLocationAndZoom(notification: MyRadarNotification): Pair<Location?, Double?> {
        val latitude = notification.lat.toDoubleOrNull()
        val longitude = notification.lon.toDoubleOrNull()
        if (latitude == null || longitude == null) return null to null
        val location = Location("notification").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        return location to NOTIFICATION_LOCATION_ZOOM
    }
}
