/*
 * Extension helpers for Android views, drawables, unit conversion, strings and logging. children()
 * wraps ChildViewIterator in a Sequence, and childViewList() copies that sequence into a list.
 * setContrastTextColor relies on contrastColor, and logOrThrow builds its log prefix through
 * callerLocation, reading two stack frames up. Most helpers are independent one-liners with no
 * shared state, and the dp/px conversions read the system display density, not a context's.
 */
package com.ralnovik.android.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import device.info.AppInfo
import java.io.File
import timber.log.Timber
import java.io.FileOutputStream

/**
 * Each call to iterator() builds a fresh ChildViewIterator that starts at child 0, so the sequence
 * can be walked more than once.
 */
fun ViewGroup.children() = object : Sequence<View> {
    override fun iterator() = ChildViewIterator(this@children)
}

fun Drawable.toBitmap(
    rotate: Float = 0f,
    color: Int = Color.WHITE
): Bitmap {

    // A BitmapDrawable returns its own bitmap directly, so rotate and color have no effect on that
    // path.
    if (this is BitmapDrawable) {
        return bitmap
    }

    // A zero or negative intrinsic size (negative meaning no fixed size) becomes 1 px because
    // createBitmap rejects sizes below 1.
    val width = intrinsicWidth.let {
        when (it <= 0) {
            true -> 1
            else -> it
        }
    }
    val height = intrinsicHeight.let {
        when (it <= 0) {
            true -> 1
            else -> it
        }
    }

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // Rotation turns the canvas about the bitmap's centre, e.g. a 24x24 drawable with rotate 90 is
    // turned around (12, 12).
    val canvas = when (rotate == 0f) {
        true -> Canvas(bitmap)
        else -> Canvas(bitmap).apply { rotate(rotate, width / 2f, height / 2f) }
    }

    // White means no tint; any other color is set as a MULTIPLY filter on this drawable itself, so
    // the filter stays on the drawable after the call.
    color.takeIf { it != Color.WHITE }?.let {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}

/**
 * Each byte becomes two lowercase hex digits, and a negative byte is written as its unsigned
 * value, e.g. byteArrayOf(10, -1) gives "0aff".
 */
fun ByteArray.toHexString() =
    joinToString("") { String.format("%02x", it) }

/**
 * Any state other than VISIBLE, including GONE, becomes VISIBLE.
 */
fun View.toggleInvisible() {
    visibility = if (visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
}

fun View.toggleGone() {
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

fun ViewGroup.childViewList(): List<View> = children().toList()

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        windowToken,
        0
    )
}

fun Context.getDrawableByName(drawableRes: String): Drawable? {
    val resourceId = resources.getIdentifier(drawableRes, "drawable", packageName)

    // getIdentifier returns 0 when no drawable of that name exists in this package, so the miss is
    // logged and null is returned.
    if (resourceId == 0) {
        Timber.v("getDrawableResourceByName -> no resource found for %s identifier", drawableRes)
        return null
    }

    return ContextCompat.getDrawable(this, resourceId)
}

// Weighted brightness of the color picks black or white as the contrasting color
@ColorInt
fun Int.contrastColor(): Int =
    if (Color.red(this) * 0.2126 + Color.green(this) * 0.7152 + Color.blue(this) * 0.0722 > 128.0)
        /**
         * E.g. pure green weighs 255 × 0.7152 ≈ 182 and gets black, while pure red weighs only ≈
         * 54 and gets white.
         */
        Color.BLACK else Color.WHITE

/**
 * Converting to Int truncates toward zero, so 100 px at density 2.625 gives 38.09 and then 38.
 */
fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun TextView.setBackgroundTint(@ColorInt color: Int) {
    // Both branches tint with SRC_ATOP; the BlendMode filter is used from API 29 (Q), and the
    // PorterDuff setter below that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        background.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}

fun File.saveBitmap(
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
    quality: Int
) = FileOutputStream(this).use {
    bitmap.compress(format, quality, it)
    it.flush()
}

fun Context.debugToast(msg: String, duration: Int = Toast.LENGTH_LONG) {
    // Shows nothing unless AppInfo.isDebuggable returns true, and posting to the main looper lets
    // callers on any thread show the toast.
    if (!AppInfo.isDebuggable(this)) return
    Handler(mainLooper).post { Toast.makeText(this, "D: $msg", duration).show() }
}

fun Boolean.visibleOrGone() = if (this) View.VISIBLE else View.GONE

fun Boolean.visibleOrInvisible() = if (this) View.VISIBLE else View.INVISIBLE

fun TextView.setContrastTextColor(backgroundColor: Int) {
    setTextColor(backgroundColor.contrastColor())
}

fun ImageView.setGrayscale() {
    // A saturation of 0 maps every pixel to gray.
    val saturation = ColorMatrix().apply { setSaturation(.0f) }
    colorFilter = ColorMatrixColorFilter(saturation)
}

fun Context.openUrl(url: String) =
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/**
 * Multiplies by 10^decimalCount, rounds with rint (ties go to the even value) and divides back,
 * e.g. roundTo(0.125, 2) gives 12.5, then 12, then 0.12.
 */
fun roundTo(n: Double, decimalCount: Int): Double {
    var decimalDivider = 1.0
    for (i in 0 until decimalCount) decimalDivider *= 10
    return Math.rint(n * decimalDivider) / decimalDivider
}

fun roundTo(n: Float, decimalCount: Int) = roundTo(n.toDouble(), decimalCount)

// depth is the index of the wanted frame in the current stack trace
fun callerLocation(useFileName: Boolean, depth: Int): String {
    return try {
        throw Exception()
    } catch (e: Exception) {
        // Frame 0 is callerLocation itself and frame 1 is its caller; a depth beyond the stack's
        // length throws ArrayIndexOutOfBoundsException out of this function.
        val stackTraceElement: StackTraceElement = e.fillInStackTrace().stackTrace[depth]
        val fileName = stackTraceElement.fileName
        val methodName = stackTraceElement.methodName
        val lineNumber = stackTraceElement.lineNumber
        val className = stackTraceElement.className

        when {
            useFileName -> "$fileName($methodName):$lineNumber"
            else -> "$className($methodName):$lineNumber"
        }
    }

}

fun Context.readAssetText(fileName: String): String? =
    try {
        // Any Throwable, such as a missing asset, is logged and turned into null.
        resources.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Throwable) {
        Timber.e(e, "Unable to read asset with name: %s", fileName)
        null
    }

@Suppress("unused")
fun logOrThrow(shouldThrow: Boolean, message: String = "", throwable: Throwable = RuntimeException()) {
    // Depth 2 picks the frame that called logOrThrow, giving a prefix such as
    // "ClassName(method):line".
    val location = callerLocation(useFileName = shouldThrow, depth = 2)

    if (shouldThrow) {
        // The given throwable is rethrown as is only when it is a RuntimeException and no message
        // was given; otherwise it becomes the cause of a new RuntimeException that carries the
        // message.
        throw when {
            message.isEmpty() && throwable is RuntimeException -> throwable
            else -> RuntimeException(message, throwable)
        }
    }

    Timber.e(throwable, "$location $message")
}

inline fun <T> Result<T>.unwrapResult(): T? {
    // A failure's exception is logged at debug level before null is returned, and a success
    // returns its value.
    if (isFailure) Timber.d(exceptionOrNull())
    return getOrNull()
}

inline fun <T> Result<T>.getOrNullAndLog(): T? {
    if (isFailure) Timber.d(exceptionOrNull())
    return getOrNull()
}

fun Int.dpToPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.dpToPx() = this * Resources.getSystem().displayMetrics.density

fun String.isWebUrl() = Patterns.WEB_URL.matcher(this).matches()

fun String.isValidEmail() = Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isValidUrl() = URLUtil.isValidUrl(this)

/**
 * Skips only nulls and not empty strings, so firstNotNullOrEmpty(null, "", "a") returns "", while
 * firstOrEmpty("", "a") returns "a".
 */
fun firstNotNullOrEmpty(vararg items: String?) = items.filterNotNull().firstOrNull() ?: ""

fun firstOrEmpty(vararg items: String) = items.firstOrNull { it.isNotEmpty() } ?: ""
