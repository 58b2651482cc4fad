package articlemodel

import com.ralnovik.android.myradar.details.model.MyRadarArticle
import com.ralnovik.android.util.parseLocalDateTime
import com.ralnovik.android.util.parseZonedDateTime
import com.ralnovik.android.util.formatRelativeTime
import java.time.ZoneId

fun MyRadarArticle.toArticleDetail(): ArticleDetailScreen {
    // Falls back to a local date-time in the system zone when the date cannot be parsed with a zone
    val zonedDateTime = date?.let {
        // The instant is kept and moved to the system zone.
        it.parseZonedDateTime
    }?.withZoneSameInstant(ZoneId.systemDefault()) ?: date?.let {
        it.parseLocalDateTime?.atZone(ZoneId.systemDefault())
    }
    val timestamp = zonedDateTime?.toInstant()?.toEpochMilli()?.let {
        // Takes epoch milliseconds. Ends up empty when the date is null or neither parse succeeds.
        formatRelativeTime(it)
    } ?: ""

    return ArticleDetailScreen(
        source = source,
        headline = title,
        timestamp = timestamp.toString(),
        sourceUrl = url,
        imgUrl = imageUrl,
    )
}
