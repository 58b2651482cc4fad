/*
 * Pairs a Location with a rain notification for a normal-size dialog, and supplies the
 * notification as NotificationDialogModel's notification property.
 */
package com.ralnovik.android.myradar.dialog.model

import android.location.Location
import app.dialog.kind.NotificationDialogModel
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification

class RainNotifDialogModel(
    val location: Location,
    override val notification: MyRadarNotification.RainNotification
) : DialogModel("rain_notif"), NotificationDialogModel
