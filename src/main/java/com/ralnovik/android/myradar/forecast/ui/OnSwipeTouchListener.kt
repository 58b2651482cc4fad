/*
 * Turns fling gestures on a view into four directional callbacks, each a no-op by default. onTouch
 * forwards every event to a GestureDetector. Its listener classifies a fling by its dominant axis
 * and fires at most one callback.
 */
package com.ralnovik.android.myradar.forecast.ui

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class OnSwipeTouchListener(
    context: Context,
    val onSwipeRight: () -> Unit = {},
    val onSwipeLeft: () -> Unit = {},
    val onSwipeTop: () -> Unit = {},
    val onSwipeBottom: () -> Unit = {},
) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(context, SwipeGestureListener())

    // Returns the detector's verdict, so the view consumes events that are part of a recognised
    // gesture.
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100

        override fun onFling(e1: MotionEvent?, e2: MotionEvent,
            velocityX: Float, velocityY: Float): Boolean {
            // Without a starting event no distance can be measured, so the fling is reported as
            // unhandled.
            if (e1 == null) return false
            var result = false
            val diffY = e2.y - e1.y
            val diffX = e2.x - e1.x
            try {
                // Whichever axis moved farther wins, and a tie goes to the vertical branch. For
                // example, diffX 150, diffY -40 and velocityX 300 fire onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Both distance in pixels and speed in pixels per second must exceed 100. A
                    // value of exactly 100 is not enough.
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        result = true
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
            } catch (exception: Exception) {
                // A throwing callback is logged as a warning. Because result is set only after the
                // callback returns, that fling is reported as unhandled.
                timber.log.Timber.w(exception)
            }
            return result
        }

        /**
         * Claiming the down event keeps the rest of the touch sequence coming, so a later fling
         * can be detected.
         */
        override fun onDown(e: MotionEvent) = true
    }
}
