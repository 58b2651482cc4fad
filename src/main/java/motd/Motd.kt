package motd

import com.ralnovik.android.myradar.messaging.model.RemoteMessage

/**
 * A message of the day: a remote message presented as a modal dialog. contentUrl, when not blank,
 * is what the dialog's link button opens.
 */
data class Motd(
    val id: String,
    val content: String,
    val contentUrl: String,
) {
    companion object {
        fun fromMessage(message: RemoteMessage) = Motd(
            id = message.id,
            content = message.content,
            contentUrl = message.contentUrl,
        )
    }
}
