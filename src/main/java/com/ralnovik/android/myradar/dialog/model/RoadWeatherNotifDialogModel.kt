/*
 * Wraps an icy-road notification as a fullscreen dialog model and supplies it as
 * NotificationDialogModel's notification property.
 */
package com.ralnovik.android.myradar.dialog.model

import app.dialog.kind.NotificationDialogModel
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification

class RoadWeatherNotifDialogModel(
    override val notification: MyRadarNotification.IcyNotification
) : FullscreenDialogModel("road_weather_notif_dialog_model"), NotificationDialogModel
