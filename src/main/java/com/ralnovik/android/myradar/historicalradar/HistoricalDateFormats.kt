/*
 * Turns java.time values into display strings for historical radar: a date-and-time form whose
 * pattern follows the locale and the device's 24-hour setting, a localized date form, and a fixed
 * digits-only form. Both builders return null instead of throwing when the value lacks a field
 * their pattern needs.
 */
package com.ralnovik.android.myradar.historicalradar

import android.content.Context
import android.text.format.DateFormat
import com.ralnovik.android.util.isGermanLocale
import com.ralnovik.android.util.isJapaneseLocale
import java.time.DateTimeException
import java.time.format.DateTimeFormatter
import java.time.temporal.Temporal
import java.util.Locale
import timber.log.Timber

/**
 * Gives twelve digits, year down to minute, with no separators; updateUiData uses it for the
 * timestamp stored in preferences.
 */
val compactFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")

fun Temporal.formatDateTime(context: Context): String? = buildDateTimeString(this, context)

fun Temporal.formatDate(): String? = buildDateString(this)

/**
 * Built on each call, so it follows whatever Locale.getDefault() is at that moment.
 */
fun createLocalizedDateFormatter(): DateTimeFormatter =
    DateTimeFormatter.ofPattern(
        DateFormat.getBestDateTimePattern(
            Locale.getDefault(),
            "MMM d, yyyy"
        )
    )

fun buildDateTimeString(temporal: Temporal, context: Context): String? {
    // The locale checks win over the 24-hour setting, and only the 24-hour branch asks the
    // platform for a locale-ordered pattern; the other branches use fixed patterns.
    val dateTimeString = when {
        isJapaneseLocale() -> "M\u6708d\u65e5 HH:mm"
        isGermanLocale() -> "d.MMM, HH:mm"
        DateFormat.is24HourFormat(context) -> DateFormat.getBestDateTimePattern(
            Locale.getDefault(),
            "MMM d, HH:mm"
        )
        else -> "MMM d, h:mma"
    }

    return try {
        DateTimeFormatter.ofPattern(dateTimeString).format(temporal)
    } catch (e: DateTimeException) {
        Timber.d(e)
        null
    }
}

fun buildDateString(temporal: Temporal): String? {
    return try {
        createLocalizedDateFormatter().format(temporal)
    } catch (e: DateTimeException) {
        Timber.d(e)
        null
    }
}
