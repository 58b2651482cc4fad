package com.ralnovik.android.myradar.aviation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The airport info sheet's behaviour: a bottom sheet whose dragging can be turned off (while the
 * flight search has focus, so a drag in the list doesn't move the sheet).
 */
class AirportsBottomSheetBehaviour<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {

    private var isDragEnabled = true

    fun setDragEnabled(enabled: Boolean) {
        isDragEnabled = enabled
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        isDragEnabled && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        isDragEnabled && super.onTouchEvent(parent, child, event)
}
