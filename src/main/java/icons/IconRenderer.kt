package icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt

/**
 * Map item icons that have no drawable of their own: a filled dot in the item's color with a ring
 * in the stroke color, sized for the item lists (24dp).
 */
object IconRenderer {
    private const val ICON_SIZE_DP = 24f
    private const val STROKE_WIDTH_DP = 2f

    fun renderIcon(context: Context, @ColorInt fillColor: Int, @ColorInt strokeColor: Int): Bitmap {
        val density = context.resources.displayMetrics.density
        val size = (ICON_SIZE_DP * density).toInt().coerceAtLeast(1)
        val strokeWidth = STROKE_WIDTH_DP * density
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val radius = size / 2f - strokeWidth
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = fillColor
        canvas.drawCircle(size / 2f, size / 2f, radius, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = strokeColor
        canvas.drawCircle(size / 2f, size / 2f, radius, paint)
        return bitmap
    }
}
