/*
 * Draws an instant as a short localized date-time string onto a transparent bitmap, measuring and
 * painting with the shared timestamp paint.
 */
package com.ralnovik.android.common.tectonic.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.math.roundToInt

object TectonicGifTimestamp {
    /**
     * Locale and zone are read once, on first use, and kept after that.
     */
    private val formatter by lazy {
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
            .withLocale(Locale.getDefault())
            .withZone(ZoneId.systemDefault())
    }

    @JvmStatic
    fun renderTimestamp(instant: Instant): Bitmap =
        formatter.format(instant).let { text ->
            val width = timestampPaint.measureText(text).toInt()
            // The height is a quarter of the text width, so width 120 gives height 30.
            val height = (width / 4.0).roundToInt()
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                // Ascent is negative, so with height 30 and ascent -13 the baseline falls at 21.5.
                Canvas(it).drawText(text, 0f, (height - timestampPaint.ascent()) / 2f, timestampPaint)
            }
        }
}
