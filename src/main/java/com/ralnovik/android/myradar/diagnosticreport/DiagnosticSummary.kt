/*
 * Builds a short status text: the location provider's diagnostics on the first line, then
 * notification and widget status on the second. It repeats the full report's notification and
 * widget checks but leaves out empty parts instead of printing placeholders such as None.
 */
package com.ralnovik.android.myradar.diagnosticreport

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.ralnovik.android.myradar.app.services.forecast.notification.QuickLookNotificationUpdater
import com.ralnovik.android.myradar.app.services.forecast.widget.WidgetUpdater
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository

class DiagnosticSummary(
    private val context: Context,
    private val myRadarLocationProvider: MyRadarLocationProvider,
    private val prefRepository: PrefRepository,
    private val widgetUpdater: WidgetUpdater,
) {
    fun buildSummary(): String {
        val statistics = myRadarLocationProvider.diagnostics
        val notificationsStatus = buildNotificationsStatus()
        val widgetsStatus = buildWidgetsStatus()

        return """
            |$statistics
            |$notificationsStatus $widgetsStatus
        """.trimMargin()
    }

    /**
     * Widget counts appear only when non-null. Otherwise the text ends with the QLN flag and a
     * trailing space.
     */
    private fun buildWidgetsStatus(): String {
        val enabledWidgets = widgetUpdater.getWidgetCounts()?.let {
            "Enabled widgets: $it"
        } ?: ""

        val qlnEnabled = QuickLookNotificationUpdater.isQuickLookEnabledInPrefs(prefRepository)

        return "QLN enabled: $qlnEnabled $enabledWidgets"
    }

    private fun buildNotificationsStatus(): String {
        val notificationManager = NotificationManagerCompat.from(context)
        val areNotificationsEnabled = notificationManager.areNotificationsEnabled()

        // Below API 26, or when no channel is at IMPORTANCE_NONE, this part is empty and leaves a
        // trailing space after the enabled flag.
        val disabledChannelsOutput = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val disabledChannels = StringBuilder()
            notificationManager.notificationChannels.forEach {
                if (it.importance == NotificationManager.IMPORTANCE_NONE) {
                    disabledChannels.append(" ").append(it.id)
                }
            }
            // Blocked ids "a" and "b" give "Disabled channels:  a b", with two spaces because each
            // id carries its own leading space.
            if (disabledChannels.length > 0) "Disabled channels: $disabledChannels" else ""
        } else {
            ""
        }

        return "Notif enabled: $areNotificationsEnabled $disabledChannelsOutput"
    }
}
