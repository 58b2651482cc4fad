package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A point in time; its text form is ISO 8601 in UTC, and that text reads back as the same time.
 */
class DateConverter(val date: Date) : Parcelable {

    constructor(time: Long) : this(Date(time))

    constructor(text: String) : this(DateConverterHelper.parse(text, ISO_FORMAT) ?: Date(0))

    val time: Long get() = date.time

    fun toMilliseconds(): Long = date.time

    override fun toString(): String = DateConverterHelper.format(date, ISO_FORMAT)

    override fun equals(other: Any?): Boolean = other is DateConverter && other.date == date

    override fun hashCode(): Int = date.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date.time)
    }

    companion object {
        const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

        @JvmField
        val CREATOR = object : Parcelable.Creator<DateConverter> {
            override fun createFromParcel(parcel: Parcel) = DateConverter(parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<DateConverter>(size)
        }
    }
}

/**
 * Builds [DateConverter]s from the engine's epoch milliseconds and the API's date strings.
 */
object DateConverterHelper {

    @JvmStatic
    fun createDateConverter(time: Long): DateConverter = DateConverter(time)

    /**
     * Reads [text] in [format], then in ISO 8601; text that neither reads is the epoch.
     */
    @JvmStatic
    fun createDateConverter(text: String?, format: String = DateConverter.ISO_FORMAT): DateConverter =
        DateConverter(text?.let { parse(it, format) ?: parse(it, DateConverter.ISO_FORMAT) } ?: Date(0))

    internal fun parse(text: String, format: String): Date? = try {
        SimpleDateFormat(format, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)
    } catch (e: Exception) {
        null
    }

    internal fun format(date: Date, format: String): String =
        SimpleDateFormat(format, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
