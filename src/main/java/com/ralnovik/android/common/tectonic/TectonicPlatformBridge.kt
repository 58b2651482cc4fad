/*
 * Supplies platform services that native Tectonic code calls back into: network requests go to
 * FWURLLoader, times are formatted as text or rendered to bitmaps, and logged events reach
 * Crashlytics as non-fatal exceptions. Creating an instance also replaces the global ErrorHandler
 * listener so reported errors go to Crashlytics.
 */
package com.ralnovik.android.common.tectonic

import android.graphics.Bitmap

import app.util.Logger as ErrorHandler

import com.ralnovik.android.common.tectonic.graphics.TectonicGifTimestamp
import com.ralnovik.android.common.tectonic.net.FWURLLoader
import com.ralnovik.android.tectonic.TectonicNativeCallbacks
import com.ralnovik.android.util.DateFormatHelper
import com.android.volley.Request
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.time.Instant
import java.util.Date
import java.util.TimeZone

public class TectonicPlatformBridge(private val fwurlLoader: FWURLLoader) : TectonicNativeCallbacks {
    init {
        ErrorHandler.errorListener = ErrorHandler.ErrorListener { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    override fun enqueueRequest(request: Request<*>) {
        fwurlLoader.addRequest(request)
    }

    /**
     * TimeZone.getTimeZone returns GMT for unknown IDs, so a GMT result with a nonzero offset
     * falls back to a zone built from that offset; the offset is truncated, so 3.0 gives 3 while
     * 0.7 gives 0 and keeps GMT.
     */
    override fun queryString(millis: Long, tzName: String, offset: Double): String {
        val date = Date(millis)
        val requestedOffset = offset.toInt()

        var timeZone = TimeZone.getTimeZone(tzName)
        if (timeZone == TimeZone.getTimeZone("GMT") && requestedOffset != 0) {
            timeZone = DateFormatHelper.timeZoneFromOffset(requestedOffset)
        }

        return DateFormatHelper.formatDateInZone(date, timeZone)
    }

    /**
     * Seconds become milliseconds with any fraction dropped, e.g. 1.5 becomes 1500.
     */
    override fun captureBitmap(seconds: Double): Bitmap {
        val time = Instant.ofEpochMilli((seconds * 1000).toLong())
        return TectonicGifTimestamp.renderTimestamp(time)
    }

    // Events go to the same non-fatal report as logEvent, as the default delegate does.
    override fun recordEvent(message: String, fileName: String, line: Int) {
        logEvent(message, fileName, line)
    }

    /**
     * The single synthetic stack frame names the caller's file and line, so the report points
     * there instead of at this method.
     */
    override fun logEvent(message: String, fileName: String, line: Int) {
        val throwable = Throwable(message)
        throwable.stackTrace = arrayOf(StackTraceElement(fileName, "nonFatal", fileName, line))

        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
