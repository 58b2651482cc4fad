/*
 * A road forecast map item read from JSON. Its tag maps to a label resource and a default color.
 * An optional ISO zoned valid time is converted to the device zone and appended to the hover
 * summary.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.ralnovik.android.util.formatTimeByLocale
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import logging.Logger
import serializers.ColorSerializer
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

@Serializable
@SerialName("road_forecast")
@JsonClassDiscriminator("tectonic_object_type")
class RoadForecast(
    @SerialName("tag")
    private val tag: String,

    @Suppress("MemberVisibilityCanBePrivate")
    @SerialName("valid_time")
    val validTime: String? = "",
) : TectonicMapItem.HoverMapItem() {
    // String resource id of the condition's label and its default ARGB color
    val tagInfo by lazy { PrecipitationColors.mapCondition(tag) }

    /**
     * A color in the JSON overrides the default. When it is absent, tagInfo is resolved during
     * construction to supply Color(tagInfo.second).
     */
    @SerialName("color")
    @Serializable(with = ColorSerializer::class)
    override val color: Color = Color(tagInfo.second)

    override fun getTitle(context: Context): String = context.getString(StringResources.roadForecastTitle)
    fun hasValidTime() = !validTime.isNullOrEmpty()

    override fun getSummary(context: Context): String {
        // A missing or empty time gives an empty string. An unparsable time is logged, becomes
        // null and also falls back to an empty string.
        val formattedTime = if (validTime.isNullOrEmpty()) "" else try {
            ZonedDateTime.parse(validTime).withZoneSameInstant(ZoneId.systemDefault())
        } catch (e: DateTimeParseException) {
            Logger.d(e)
            null
        }?.formatTimeByLocale(context) ?: ""

        // For example, a label with a parsed time reads "label @ time", and without a time only
        // the label is shown.
        return if (formattedTime.isEmpty()) context.getString(tagInfo.first)
        else "${context.getString(tagInfo.first)} @ $formattedTime"
    }
}
