/*
 * Draws an instant as a short localized date-time on a transparent bitmap using the shared
 * timestamp paint. The formatter is created lazily once, so the device locale and zone in effect
 * at first use are kept for all later calls.
 */
package com.ralnovik.android.myradar.tectonic.graphics

import android.graphics.Bitmap
import android.graphics.Canvas

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

import kotlin.math.roundToInt

object TectonicGifTimestamp {
    private val formatterLazy = lazy {
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
            .withLocale(Locale.getDefault())
            .withZone(ZoneId.systemDefault())
    }

    @JvmStatic
    fun createTimestampBitmap(instant: Instant): Bitmap {
        val timeLabel = formatter.format(instant)
        val textWidth = getTimestampPaint().measureText(timeLabel).toInt()
        // The height is a quarter of the text width, rounded: a 200 px label gives a 50 px bitmap.
        val timestampBitmapHeight = (textWidth / 4.0).roundToInt()

        return Bitmap.createBitmap(textWidth, timestampBitmapHeight, Bitmap.Config.ARGB_8888).apply {
            // The ascent is negative, so this baseline centres the glyphs' upper part vertically.
            // For example, height 50 and ascent -13 give y 31.5.
            Canvas(this).drawText(timeLabel, 0f, (height - getTimestampPaint().ascent()) / 2f, getTimestampPaint())
        }
    }

    private val formatter: DateTimeFormatter get() = formatterLazy.value
}
