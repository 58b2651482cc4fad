/*
 * Parses ISO-8601 text into java.time values, logging the parse exception and returning null
 * rather than throwing; the object offers the same parsers as plain functions.
 */
package com.ralnovik.android.util

import logging.Logger
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Also used by the formatting helpers; it requires a zone offset such as +02:00 or Z, with an
 * optional one-digit fraction.
 */
val isoFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.S]XXX")

val String.parseLocalDateTime: LocalDateTime?
    get() = try {
        LocalDateTime.parse(this)
    } catch (e: DateTimeParseException) {
        Logger.d(e)
        null
    }

val String.parseZonedDateTime: ZonedDateTime?
    get() = try {
        ZonedDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
    } catch (e: DateTimeParseException) {
        Logger.d(e)
        null
    }

/**
 * The parsers above in call form, for callers that name them through IsoDateParser.
 */
object IsoDateParser {
    fun parseLocalDateTime(text: String): LocalDateTime? = text.parseLocalDateTime

    fun parseZonedDateTime(text: String): ZonedDateTime? = text.parseZonedDateTime
}
