package com.ralnovik.android.myradar.toolbar.model

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.messaging.model.RemoteMessage

/**
 * The banner above the main toolbar: none (Hidden), the network error, the per-station radar
 * hint, a remote message, or the selected My Drives commute.
 */
sealed class MessageBanner {
    data object Hidden : MessageBanner()
    data object NetworkError : MessageBanner()
    data object PerStationInfo : MessageBanner()

    /**
     * A remote message. activeButton is the toolbar button the message points at (its focus), and
     * the toolbar caret takes the banner's color.
     */
    data class Message(
        val message: String,
        val contentUrl: String?,
        val backgroundColor: Int,
        val textColor: Int,
        val activeButton: ToolbarButton?,
    ) : MessageBanner() {
        val color: Int
            get() = backgroundColor
    }

    data class MyDrivesCommute(val commute: com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute) : MessageBanner()

    companion object {
        /**
         * A banner for a remote message: "warning" and "alert" styles are orange and red, any
         * other style is the info blue; focus names a toolbar button, e.g. "video".
         */
        fun fromMessage(context: Context, message: RemoteMessage): Message = Message(
            message = message.content,
            contentUrl = message.contentUrl.ifEmpty { null },
            backgroundColor = when (message.style) {
                "warning" -> MyRadarPalette.orange
                "alert" -> MyRadarPalette.lightRed
                else -> MyRadarPalette.skyBlue
            }.toArgb(),
            textColor = MyRadarPalette.white.toArgb(),
            activeButton = ToolbarButton.entries.firstOrNull { it.name.equals(message.focus, ignoreCase = true) },
        )
    }
}
