/*
 * Turns java.time values into display strings using formatters built once when the file loads, so
 * their locale, zone and localized patterns are the defaults at that moment. Most helpers catch
 * DateTimeException, log it and return null. A value missing a needed field, such as a LocalDate
 * passed to a time formatter, therefore yields null rather than a crash. The 12/24-hour choice is
 * read through DateFormat.is24HourFormat on each call.
 */
package com.ralnovik.android.util

import android.text.format.DateFormat
import android.text.format.DateUtils
import logging.Logger
import java.time.DateTimeException
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.Temporal
import java.util.Locale

// Centralized time formatters and formatting helpers.

private val weekdayShortFormatter = DateTimeFormatter.ofPattern("EEE")
private val weekdayDayOfMonthFormatter = DateTimeFormatter.ofPattern("EEE dd")
private val weekdayFullFormatter = DateTimeFormatter.ofPattern("EEEE")
private val twentyFourHour = DateTimeFormatter.ofPattern("HH:mm")
private val hourAmPmFormatter = DateTimeFormatter.ofPattern("ha")
private val twelveHour = DateTimeFormatter.ofPattern("h:mma")
/**
 * The only pattern formatter given a zone, so it can also format an Instant, shown in the system
 * zone; the others fail on an Instant and return null.
 */
private val englishLocaleTwelveHour = DateTimeFormatter.ofPattern("h:mm a")
    .withLocale(Locale.getDefault())
    .withZone(ZoneId.systemDefault())
private val localizedTimeShortFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
private val monthDayFormatter = DateTimeFormatter.ofPattern("M/d")
private val longDateFormatter = DateTimeFormatter.ofPattern(
    DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM d, yyyy")
)
private val localizedDateTimeShortFormatter =
    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)

/**
 * The offset in the pattern makes a LocalDateTime or LocalDate fail here and return null, while a
 * ZonedDateTime or OffsetDateTime formats.
 */
fun Temporal.formatIsoDateTime(): String? =
    try {
        isoFormatter.format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

fun Temporal.formatWeekdayShort(): String? =
    try {
        weekdayShortFormatter.format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

fun Temporal.formatWeekdayDayOfMonth(): String? =
    try {
        weekdayDayOfMonthFormatter.format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

fun Temporal.formatWeekdayFull(): String? =
    try {
        weekdayFullFormatter.format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

fun LocalTime.formatLowerCaseTime(context: android.content.Context): String? =
    try {
        // In 12-hour mode the hour-only pattern drops the minutes; in an English locale 14:30
        // gives 2pm.
        val formatter = if (DateFormat.is24HourFormat(context)) {
            twentyFourHour
        } else {
            hourAmPmFormatter
        }
        formatter.format(this).lowercase()
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

/**
 * Localized time formatting:
 * - en-*: respects 12/24-hour preference
 * - other locales: 24-hour
 */
fun Temporal.formatTimeByLocale(context: android.content.Context): String? =
    try {
        // Order matters: a 24-hour device setting wins, English with 12-hour gets h:mm a, and any
        // other language gets 24-hour even when the device is set to 12-hour.
        val formatter = when {
            DateFormat.is24HourFormat(context) -> twentyFourHour
            Locale.getDefault().language == Locale.ENGLISH.language -> englishLocaleTwelveHour
            else -> twentyFourHour
        }
        formatter.format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

/**
 * Not wrapped in try/catch, since a LocalDate always has the month and day fields the pattern
 * needs.
 */
fun LocalDate.formatMonthDay(): String =
    monthDayFormatter.format(this)

fun Temporal.formatLocalizedShortDateTime(context: android.content.Context): String? =
    try {
        // Japanese and German get fixed 24-hour patterns whatever the device setting; the pattern
        // is compiled on every call because it depends on locale and preference.
        val pattern = when {
            isJapaneseLocale() -> "M月d日 HH:mm"
            isGermanLocale() -> "d.M, HH:mm"
            DateFormat.is24HourFormat(context) -> DateFormat.getBestDateTimePattern(
                Locale.getDefault(),
                "M/d HH:mm"
            )
            else -> "M/d h:mma"
        }
        DateTimeFormatter.ofPattern(pattern).format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

fun Temporal.formatLongDate(): String? =
    try {
        longDateFormatter.format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

/**
 * Converted to the system zone first, because an Instant has none of the date and time fields the
 * localized formatter reads.
 */
fun Instant.formatInstantDateTime(): String? =
    try {
        localizedDateTimeShortFormatter.format(ZonedDateTime.ofInstant(this, ZoneId.systemDefault()))
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

fun ZonedDateTime.formatZonedDateTime(): String? =
    try {
        localizedDateTimeShortFormatter.format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

/**
 * AM/PM markers are shortened, so 3 PM becomes 3p; locales whose markers differ from AM and PM are
 * left as they are.
 */
fun Temporal.formatCompactHour(context: android.content.Context): String? =
    try {
        (if (DateFormat.is24HourFormat(context)) {
            twentyFourHour
        } else {
            hourAmPmFormatter
        }).format(this)
            .replace("AM", "a")
            .replace("PM", "p")
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

/**
 * Same shortening with the minutes kept: 9:05 AM becomes 9:05a.
 */
fun Temporal.formatCompactTime(context: android.content.Context): String? =
    try {
        (if (DateFormat.is24HourFormat(context)) {
            twentyFourHour
        } else {
            twelveHour
        }).format(this)
            .replace("AM", "a")
            .replace("PM", "p")
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

fun Temporal.formatLocalizedTime(): String? =
    try {
        localizedTimeShortFormatter.format(this)
    } catch (e: DateTimeException) {
        Logger.d(e)
        null
    }

fun isGermanLocale(): Boolean =
    Locale.getDefault().language == Locale.GERMAN.language

fun isJapaneseLocale(): Boolean =
    Locale.getDefault().language == Locale.JAPAN.language

/**
 * Fraction of the hour taken from the minutes, with seconds ignored: 14:45 gives 14.75.
 */
fun ZonedDateTime.decimalHourOfDay(): Float =
    hour + minute / 60f

/**
 * The result is phrased relative to the current time, as DateUtils words it.
 */
fun formatRelativeTime(timeMillis: Long): CharSequence =
    DateUtils.getRelativeTimeSpanString(
        timeMillis
    )

/**
 * toHoursPart wraps at 24, so whole days are dropped. Traces: 45 gives 0:45, 75 gives 01:15, 3725
 * gives 1:02:05, and 90061 (one day plus 1:01:01) gives 1:01:01.
 */
fun formatDurationClock(seconds: Long): String {
    val duration = Duration.ofSeconds(seconds)
    val hours = duration.toHoursPart()
    val minutes = duration.toMinutesPart()
    return when {
        hours == 0 && minutes == 0 -> String.format("0:%02d", duration.toSecondsPart())
        hours == 0 -> String.format("%02d:%02d", minutes, duration.toSecondsPart())
        else -> String.format("%d:%02d:%02d", hours, duration.toMinutesPart(), duration.toSecondsPart())
    }
}

/**
 * The formatters above in call form, for callers that name them through TimeFormatting.
 */
object TimeFormatting {
    fun formatInstantDateTime(instant: Instant): String? = instant.formatInstantDateTime()

    fun formatLocalizedShortDateTime(temporal: Temporal, context: android.content.Context): String? =
        temporal.formatLocalizedShortDateTime(context)

    fun formatLocalizedTime(temporal: Temporal): String? = temporal.formatLocalizedTime()

    fun formatLongDate(temporal: Temporal): String? = temporal.formatLongDate()

    /**
     * Fully qualified because an unqualified call would resolve to this member and recurse.
     */
    fun formatRelativeTime(timeMillis: Long): CharSequence = com.ralnovik.android.util.formatRelativeTime(timeMillis)

    fun formatWeekdayFull(temporal: Temporal): String? = temporal.formatWeekdayFull()

    fun formatZonedDateTime(zonedDateTime: ZonedDateTime): String? = zonedDateTime.formatZonedDateTime()
}
