package com.ralnovik.android.myradar.photos.ui.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The full-size photo of the detail pager: the image is fitted to the view, a pinch zooms it
 * between 1x and 4x about the pinch focus, and a tap stays a click.
 */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private val zoomMatrix = Matrix()
    // The fitted image matrix of the moment the zoom left 1x; each zoom step is applied to it
    private val fittedMatrix = Matrix()
    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newZoom = (zoom * detector.scaleFactor).coerceIn(MIN_ZOOM, MAX_ZOOM)
            val factor = newZoom / zoom
            zoom = newZoom
            if (zoom == MIN_ZOOM) {
                zoomMatrix.reset()
            } else {
                zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            }
            applyZoom()
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    private fun applyZoom() {
        if (zoom == MIN_ZOOM) {
            scaleType = ScaleType.FIT_CENTER
            return
        }
        if (scaleType != ScaleType.MATRIX) {
            fittedMatrix.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
        imageMatrix = Matrix(fittedMatrix).apply { postConcat(zoomMatrix) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (scaleDetector.isInProgress || event.pointerCount > 1) {
            parent?.requestDisallowInterceptTouchEvent(true)
            return true
        }
        return super.onTouchEvent(event)
    }

    private companion object {
        const val MIN_ZOOM = 1f
        const val MAX_ZOOM = 4f
    }
}
