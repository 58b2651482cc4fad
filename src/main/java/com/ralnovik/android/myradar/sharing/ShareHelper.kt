/*
 * Turns a screen capture or a screen recording into a file in app-private storage and wraps it in
 * a chooser intent. processScreenshot draws a timestamp and logo onto the given bitmap on ioScope,
 * writes it as a PNG under filesDir/screenshots and returns a chooser offering both send and view.
 * For video, storeVideoFilePath creates the mp4 path and records it in prefs and in
 * lastScreenshotFile. createLastVideoShareIntent reads that field, so it returns null until
 * storeVideoFilePath has succeeded. File names come from formatFileTimestamp, which varies with
 * locale and the 12/24-hour setting.
 */
package com.ralnovik.android.myradar.sharing

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.format.DateFormat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.ralnovik.android.common.tectonic.graphics.TectonicGifTimestamp
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.saveBitmap
import com.ralnovik.android.util.toBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import logging.Logger
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

class ShareHelper(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val ioScope: CoroutineScope
) {
    /**
     * Set only by storeVideoFilePath and read only by createLastVideoShareIntent; it holds the
     * latest video path, not a PNG.
     */
    private var lastScreenshotFile: File? = null

    /**
     * Returns null when FileProvider cannot map the file, for example when it lies outside the
     * provider's configured roots; the authority string must match the provider declared as
     * packageName plus ".fileprovider".
     */
    private fun createShareIntent(file: File, isMp4: Boolean): Intent? {
        val uri = try {
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: Exception) {
            Logger.warn("Can't create URI for file: ${e.message}")
            return null
        }

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, uri)
            type = if (isMp4) "video/avc" else "image/png"
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        }

        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
            putExtra(Intent.EXTRA_STREAM, uri)
            // A viewer opens the intent's data, and the read grant covers only that URI; setType
            // would clear it.
            setDataAndType(uri, if (isMp4) "video/avc" else "image/png")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        }

        // The chooser lists send targets, and the view intent is added as an extra first choice so
        // the user can also open the file directly.
        return Intent.createChooser(shareIntent, "Send file...").apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(viewIntent))
        }
    }

    /**
     * Builds the path and makes sure the screenshots directory exists; the mp4 itself is not
     * created here. Directory failures throw RuntimeException.
     */
    fun createVideoFile(): File? {
        val now = Instant.now()
        val relativePath = String.format("screenshots/MyRadar %s.mp4", formatFileTimestamp(now))
        try {
            val file = File(context.filesDir, relativePath)
            // mkdir creates only the last level, which is enough because filesDir already exists;
            // this throws when the directory is missing and cannot be made.
            file.parentFile?.takeUnless { it.exists() }?.takeUnless { it.mkdir() }?.let { throw RuntimeException() }
            // Also fails when "screenshots" exists as a plain file.
            file.parentFile?.takeUnless { it.isDirectory }?.let { throw RuntimeException() }
            Logger.debug("Created mp4 file: ${file.isDirectory} : ${file.absolutePath}")

            prefRepository.put(PrefKeys.movieFileName, file.absolutePath)

            return file
        } catch (e: IOException) {
            return null
        }
    }

    /**
     * For 3 March at 14:05 this gives "3月3日 14-05" in Japanese, "3-3 14-05" in German or with
     * 24-hour time, and otherwise "3-3 2-05PM". Hyphens stand in for colons, and the resolution is
     * one minute, so two captures in the same minute get the same name.
     */
    private fun formatFileTimestamp(instant: Instant): String {
        val date = Date.from(instant)

        return if (Locale.getDefault().language == Locale.JAPAN.language) {
            SimpleDateFormat("M月d日 HH-mm", Locale.getDefault()).format(date)
        } else if (Locale.getDefault().language == Locale.GERMAN.language) {
            SimpleDateFormat("d-M HH-mm", Locale.getDefault()).format(date)
        } else if (DateFormat.is24HourFormat(context)) {
            SimpleDateFormat("M-d HH-mm", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }.format(date)
        } else {
            // Locale.US keeps the AM/PM marker in Latin letters whatever the device language.
            SimpleDateFormat("M-d h-mma", Locale.US).format(date)
        }
    }

    /**
     * Only builds the path; savePng creates the directory and writes the file.
     */
    private fun createPngFile(instant: Instant): File? {
        val relativePath = String.format("screenshots/MyRadar %s.png", formatFileTimestamp(instant))
        return try {
            File(context.filesDir, relativePath)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Returns silently when createVideoFile returns null, so lastScreenshotFile keeps its previous
     * value.
     */
    fun storeVideoFilePath() {
        val file = createVideoFile() ?: return
        lastScreenshotFile = file
        prefRepository.put(PrefKeys.movieFileName, file.absolutePath)
    }

    fun createLastVideoShareIntent(): Intent? {
        return lastScreenshotFile?.let { file -> createShareIntent(file, true) }
    }

    /**
     * A null bitmap returns null at once. Otherwise watermarking, writing and intent creation run
     * on ioScope while the caller suspends until they finish. The bitmap passed in is drawn on in
     * place.
     */
    suspend fun processScreenshot(bitmap: Bitmap?, timestamp: Instant): Intent? {
        return if (bitmap == null) {
            Logger.warn("Null screenshot?")
            null
        } else ioScope.async {
            val screenshot = drawWatermark(bitmap, timestamp)
            // A null here makes the async block yield null, so the caller gets no intent.
            val pngFile = createPngFile(timestamp) ?: return@async null
            // Save errors are only logged, so the returned intent can point at a file that was
            // never written.
            savePng(pngFile, screenshot)
            createShareIntent(pngFile, false)
        }.await()
    }

    /**
     * Draws on and returns the same bitmap, so it must be mutable for Canvas. If the logo drawable
     * cannot be loaded, the bitmap comes back unmarked.
     */
    private fun drawWatermark(bitmap: Bitmap, timestamp: Instant): Bitmap {
        val timestampBitmap = TectonicGifTimestamp.renderTimestamp(timestamp)
        val logo = ResourcesCompat.getDrawable(context.resources, WidgetDrawableIds.logo, null)
            ?.toBitmap()
            ?: return bitmap

        // actually draw
        val width = bitmap.width
        val height = bitmap.height
        Canvas(bitmap).apply {
            val baseLength = max(width, height).toFloat()
            // The canvas is scaled so the longer side maps to 500 units, which keeps the overlays
            // the same size relative to the image. For example, a 1000×2000 bitmap gives factor 4
            // and a 250×500 drawing space, so a 100-unit-tall timestamp covers 400 real pixels.
            val factor = baseLength / 500f
            // Overlay positions are computed in the scaled space, so the bitmap size is divided by
            // factor.
            val scaledHeight = (height / factor).toInt()
            val scaledWidth = (width / factor).toInt()
            scale(factor, factor)
            val paint = Paint().apply {
                flags = Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                isAntiAlias = true
                isFilterBitmap = true
                isDither = true
            }
            // paint timestamp, bottom left
            drawBitmap(
                timestampBitmap,
                Rect(0, 0, timestampBitmap.width, timestampBitmap.height),
                Rect(
                    0,
                    scaledHeight - timestampBitmap.height,
                    timestampBitmap.width,
                    scaledHeight
                ),
                paint
            )
            // paint logo, bottom right
            drawBitmap(
                logo,
                Rect(0, 0, logo.width, logo.height),
                Rect(scaledWidth - logo.width, scaledHeight - logo.height, scaledWidth, scaledHeight),
                paint
            )
        }
        return bitmap
    }

    /**
     * Any Throwable is caught and logged. mkdir creates the screenshots directory when no video
     * path has created it yet.
     */
    private fun savePng(file: File, bitmap: Bitmap) = try {
        file.parentFile?.mkdir()
        file.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, 90)
    } catch (t: Throwable) {
        Logger.error(t)
    }
}
