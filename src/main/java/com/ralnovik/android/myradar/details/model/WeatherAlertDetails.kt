/*
 * Holds one weather alert decoded with kotlinx.serialization, where JSON keys map to the
 * properties and missing keys fall back to the defaults, and turns its fields into display values.
 * The phenomenon code picks a background drawable once at construction, while the begin and end
 * epoch seconds are formatted on each read in the system time zone. The relative end text is built
 * from string resources through a Context and depends on the current clock.
 */
package com.ralnovik.android.myradar.details.model

import android.content.Context
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringRes
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WeatherAlertDetails(
        @SerialName("significance_string")
        val displaySignificance: String = "Warning",
        @SerialName("phenomenon_string")
        val displayPhenomenon: String = "",
        @SerialName("phenomenon")
        val phenomenonCode: String = "",
        @SerialName("color")
        val color: String = "FF0000",
        @SerialName("begin")
        val beginEpochSeconds: Int = -1,
        @SerialName("end")
        val endEpochSeconds: Int = -1,
        @SerialName("description")
        val description: String = "",
) {
    /**
     * Computed once when the object is built; any unlisted code, including the empty default, gets
     * the default background.
     */
    val backgroundDrawable: Int =
            when (phenomenonCode) {
                "TO" -> DrawableRes.tornadoBackground
                "TR", "TI", "HU", "HI" -> DrawableRes.tropicalBackground
                "FL", "FF", "FA", "MA" -> DrawableRes.waterBackground
                "SV" -> DrawableRes.severeBackground
                else -> DrawableRes.defaultBackground
            }

    fun formatEpochSeconds(timestamp: Int): String {
        // Values below this bound, including the -1 default, show as three dashes instead of a
        // date.
        if (timestamp < 640_000_000) return "---"
        val zdt = Instant.ofEpochSecond(timestamp.toLong())
                .atZone(ZoneId.systemDefault())
        return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.LONG).format(zdt)
    }

    val beginTime: String
        get() = formatEpochSeconds(beginEpochSeconds)

    val endTime: String
        get() = formatEpochSeconds(endEpochSeconds)

    fun getRelativeEndTime(context: Context): String {
        // Multiplying by a Long keeps the product from overflowing Int; the -1 default gives -1000
        // and reports unknown.
        val endMillis = endEpochSeconds * 1000L // epoch seconds to epoch millis
        if (endMillis < 0) return context.getString(StringRes.endsUnknown)

        val now = Instant.now().atZone(ZoneId.systemDefault())
        val endTime = Instant.ofEpochMilli(endMillis).atZone(ZoneId.systemDefault())
        // An alert that has already ended yields an empty string.
        if (now.isAfter(endTime)) return ""

        val timespan = Duration.between(now, endTime)

        // Whole hours, truncated: 90 minutes left gives 1, so the text shows 1 hour and 30
        // minutes.
        val hours = timespan.toHours().toInt()
        // Hours pick the wording; past 48 hours the count is calendar days between local dates, so
        // 50 hours from 23:00 crosses three date changes and shows 3.
        return when {
            // less than 1 hour: minutes
            hours == 0 -> context.getString(StringRes.endsInMinutes, timespan.toMinutes())

            // between 1 and 12 hours: hours and minutes
            hours in 1..12 -> context.getString(StringRes.endsInHoursMinutes, timespan.toHours(), timespan.toMinutesPart())

            // 13 to 23 hours: hours only
            hours in 13..23 -> context.getString(StringRes.endsInHours, timespan.toHours())

            // between 24 and 48 hours: tomorrow
            hours in 24..48 -> context.getString(StringRes.endsTomorrow)

            // longer than 48 hours: days
            else -> context.getString(StringRes.endsInDays, (endTime.toLocalDate().toEpochDay() - now.toLocalDate().toEpochDay()).toInt())
        }
    }
}
