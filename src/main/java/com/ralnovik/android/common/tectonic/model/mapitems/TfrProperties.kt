/*
 * Holds the properties of a TFR map item, decoded by kotlinx.serialization from short JSON keys
 * such as src, minalt and maxalt, with color going through ColorSerializer. The created, active
 * and expires fields are epoch seconds, and each becomes display text only when first read.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import androidx.compose.ui.graphics.Color
import com.ralnovik.android.util.TimeFormatting
import java.time.LocalDateTime
import java.time.OffsetDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ColorSerializer

@Serializable
class TfrProperties(
    @SerialName("name")
    val name: String,
    @SerialName("type")
    val type: String,
    @SerialName("src")
    val source: String,
    @SerialName("created")
    val created: Long,
    @SerialName("active")
    val active: Long,
    @SerialName("expires")
    val expires: Long,
    @SerialName("minalt")
    val minAlt: String,
    @SerialName("maxalt")
    val maxAlt: String,
    @SerialName("color")
    @Serializable(with = ColorSerializer::class)
    val color: Color,
    @SerialName("comment")
    val comment: String,
) {

    /**
     * Each text is computed once on first access and then cached, so the offset used is the one
     * current at that moment.
     */
    val createdText: String by lazy { formatTimestamp(created) }
    val activeText: String by lazy { formatTimestamp(active) }
    val expiresText: String by lazy { formatTimestamp(expires) }

    private fun formatTimestamp(timestamp: Long): String {
        // Zero or negative values count as unset and give an empty string rather than a 1970 date.
        if (timestamp <= 0L) return ""
        // Applies the device's current offset to every timestamp, whatever date it falls on.
        val time = LocalDateTime.ofEpochSecond(timestamp, 0, OffsetDateTime.now().offset)
        // A null from formatLongDate also becomes an empty string.
        return TimeFormatting.formatLongDate(time) ?: ""
    }
}
