/*
 * An earthquake map item, decoded when tectonic_object_type is "earthquake2", that wraps nested
 * JSON properties and a thumbnail bitmap. The thumbnail is the icon and the properties title is
 * the summary. When the JSON has no detailsUrl key, the default expression copies the properties'
 * detail link. displayTime uses the datetime string only when it is non-empty and parses to a
 * value, and otherwise shows display_elapsedtime as given.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import com.ralnovik.android.common.tectonic.R
import com.ralnovik.android.net.BitmapSerializer
import com.ralnovik.android.util.IsoDateParser
import com.ralnovik.android.util.TimeFormatting
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("tectonic_object_type")
@SerialName("earthquake2")
class Earthquake(
    val properties: EarthquakeProperties,
    @SerialName("tectonic_thumbnail")
    @Serializable(BitmapSerializer::class) val thumbnail: Bitmap,
    val detailsUrl: String = properties.detailsUrl,
) : TectonicMapItem.ContentMapItem() {

    override fun getTitle(context: Context): String = context.getString(R.string.earthquake_information)
    override fun loadIcon(context: Context): Bitmap? = thumbnail
    override fun getSummary(context: Context): String = properties.title

    // Relative time from the timestamp, falling back to the preformatted elapsed time
    val displayTime: String
        get() =
            properties.elapsedTimestamp
                .takeIf { it.isNotEmpty() }
                ?.let { IsoDateParser.parseZonedDateTime(it) }
                ?.toInstant()
                ?.let { TimeFormatting.formatRelativeTime(it.toEpochMilli()) }
                ?.toString()
                ?: properties.displayElapsedTime

    /**
     * Each property maps to the JSON keys title, detail, datetime and display_elapsedtime. The
     * datetime value is read as an ISO zoned date-time when displayTime is computed.
     */
    @Serializable
    class EarthquakeProperties(
        val title: String,
        @SerialName("detail") val detailsUrl: String,
        @SerialName("datetime") val elapsedTimestamp: String,
        @SerialName("display_elapsedtime") val displayElapsedTime: String,
    )
}
