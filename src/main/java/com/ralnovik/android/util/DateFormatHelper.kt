/*
 * Formats java.util.Date and Calendar values as locale-adjusted text in a time zone the caller
 * chooses, and turns a seconds offset into a GMT-offset TimeZone. The shared SimpleDateFormat
 * instances are mutable, so each format call locks its instance while it sets the zone and
 * formats. This keeps a zone set by another thread from taking effect partway through a call.
 */
package com.ralnovik.android.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.absoluteValue

object DateFormatHelper {
    val GMT_ZONE: TimeZone = TimeZone.getTimeZone("GMT")

    private val timeOnlyFormat = buildLocalizedFormat("h:mma")
    private val dateTimeFormat = buildLocalizedFormat("M/d/yy, h:mm a")

    @JvmStatic
    fun formatDateInZone(date: Date, timeZone: TimeZone): String = synchronized(dateTimeFormat) {
        dateTimeFormat.apply {
            this.timeZone = timeZone
        }.format(date)
    }

    @JvmStatic
    fun timeZoneFromOffset(offset: Int): TimeZone {
        val prefix = if (offset < 0) "-" else "+"
        val absoluteOffset = offset.absoluteValue
        val hrs = absoluteOffset / 60 / 60
        val min = absoluteOffset % (60 * 60) / 60
        val strMin = String.format(Locale.US, "%02d", min)

        return TimeZone.getTimeZone("GMT$prefix$hrs:$strMin")
    }

    fun formatTimeOfDay(context: Context?, time: Calendar, tz: TimeZone): String {
        val format = if (Locale.getDefault().language == Locale.ENGLISH.language && !android.text.format.DateFormat.is24HourFormat(
                context
            )
        ) {
            timeOnlyFormat
        } else {
            buildLocalizedFormat("HH:mm")
        }
        val date = time.time
        return synchronized(format) {
            format.apply {
                timeZone = tz
            }.format(date)
        }
    }

    /**
     * The pattern is only a skeleton: getBestDateTimePattern may reorder its fields or change
     * separators for the default locale.
     */
    fun buildLocalizedFormat(pattern: String): SimpleDateFormat =
        SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern), Locale.getDefault())
}
