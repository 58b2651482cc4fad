/*
 * Moves a sheet that hangs from the top between two tops in response to touch. On each layout the
 * parent places the sheet, that top becomes the expanded offset and the collapsed offset is
 * derived from peekHeight, then the sheet is shifted to its current state's top. Touches reach a
 * ViewDragHelper through the intercept and touch handlers. The helper's callback clamps the sheet
 * between the offsets and, on release, picks a state that settle animates frame by frame.
 * Listeners hear each state change and a slide fraction.
 */
package com.ralnovik.android.myradar.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import java.lang.ref.WeakReference
import kotlin.math.min
import com.google.android.material.R.styleable as MaterialStyleable

/**
 * A CoordinatorLayout behavior for a sheet that hangs from the top edge. Collapsed, only the bottom
 * peekHeight pixels of the sheet show; expanded, all of it. Dragging down opens it and dragging up
 * closes it. The state values are those of BottomSheetBehavior: 1 dragging, 2 settling, 3 expanded,
 * 4 collapsed. The peek height is read from app:behavior_peekHeight.
 */
class TopSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<V>(context, attrs) {

    interface TopSheetCallback {
        fun onStateChanged(bottomSheet: View, newState: Int)

        /**
         * slideOffset is 0 when collapsed and 1 when expanded, and it is also 1 when both tops
         * coincide.
         */
        fun onSlide(bottomSheet: View, slideOffset: Float)
    }

    /**
     * Dispatches iterate over a copy, so a listener may add another listener during a callback.
     */
    private val callbacks = mutableListOf<TopSheetCallback>()
    /**
     * Set on each layout; while it is null, state changes reach no listener.
     */
    private var viewRef: WeakReference<V>? = null
    private var scrollingChildRef: WeakReference<View>? = null
    private var viewDragHelper: ViewDragHelper? = null
    /**
     * Set at each ACTION_DOWN and kept for the whole gesture; when the press lands outside the
     * sheet, both intercept and touch handling stay out of it.
     */
    private var ignoreEvents = false

    /** The sheet's top when expanded: where the parent lays it out. */
    private var expandedOffset = 0

    /** The sheet's top when collapsed: only peekHeight pixels stay on screen. */
    private var collapsedOffset = 0

    var peekHeight: Int = 0
        set(value) {
            // During init viewRef is still null, so the XML value is stored without requesting a
            // layout.
            field = value.coerceAtLeast(0)
            // The parent's next layout moves a collapsed sheet to the new peek height.
            viewRef?.get()?.let { child -> if (state == STATE_COLLAPSED) child.requestLayout() }
        }

    private var currentState = STATE_COLLAPSED

    var state: Int
        get() = currentState
        set(value) {
            if (value == currentState) return
            val child = viewRef?.get()
            // Before the sheet's first layout only the stored state changes and no callback fires;
            // onLayoutChild later puts the sheet at that state's top.
            if (child == null || !child.isLaidOut) {
                // The next layout places the sheet for this state.
                currentState = value
            } else {
                settle(child, value)
            }
        }

    init {
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, MaterialStyleable.BottomSheetBehavior_Layout)
            // Without the attribute the peek height is 0, so a collapsed sheet moves up by its
            // full height.
            peekHeight = attributes.getDimensionPixelSize(MaterialStyleable.BottomSheetBehavior_Layout_behavior_peekHeight, 0)
            attributes.recycle()
        }
    }

    fun addCallback(callback: TopSheetCallback) {
        // Adding the same listener twice keeps a single entry.
        if (callback !in callbacks) callbacks.add(callback)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // Kept so that a sheet being dragged or settling stays where it was and does not jump to
        // the parent's layout position.
        val savedTop = child.top
        parent.onLayoutChild(child, layoutDirection)
        expandedOffset = child.top
        // Example: top 0, height 500 and peekHeight 100 give collapsed -400, leaving the bottom
        // 100 pixels visible; a peekHeight at or above the height makes both offsets equal.
        collapsedOffset = min(expandedOffset, expandedOffset + peekHeight - child.height)
        val top = when (currentState) {
            STATE_EXPANDED -> expandedOffset
            STATE_COLLAPSED -> collapsedOffset
            else -> savedTop
        }
        // offsetTopAndBottom moves by a delta, so the distance from where the parent placed the
        // sheet is applied.
        ViewCompat.offsetTopAndBottom(child, top - child.top)
        if (viewDragHelper == null) {
            viewDragHelper = ViewDragHelper.create(parent, dragCallback)
        }
        viewRef = WeakReference(child)
        // Searched again on every layout, so a scrolling view added later is found.
        scrollingChildRef = WeakReference(findScrollingChild(child))
        return true
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val helper = viewDragHelper
        if (!child.isShown || helper == null) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            ignoreEvents = !parent.isPointInChildBounds(child, event.x.toInt(), event.y.toInt())
        }
        return !ignoreEvents && helper.shouldInterceptTouchEvent(event)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val helper = viewDragHelper
        if (!child.isShown || helper == null || ignoreEvents) return false
        helper.processTouchEvent(event)
        return true
    }

    private fun settle(child: View, targetState: Int) {
        val top = if (targetState == STATE_EXPANDED) expandedOffset else collapsedOffset
        // smoothSlideViewTo returns false when the sheet is already at the target, and the state
        // is then set at once without animation.
        if (viewDragHelper?.smoothSlideViewTo(child, child.left, top) == true) {
            setStateInternal(STATE_SETTLING)
            ViewCompat.postOnAnimation(child, SettleRunnable(child, targetState))
        } else {
            setStateInternal(targetState)
        }
    }

    private fun setStateInternal(newState: Int) {
        if (currentState == newState) return
        currentState = newState
        // The state is stored even when the sheet is gone; only the listener calls are skipped.
        val child = viewRef?.get() ?: return
        callbacks.toList().forEach { it.onStateChanged(child, newState) }
    }

    private fun dispatchOnSlide(top: Int) {
        val child = viewRef?.get() ?: return
        val range = expandedOffset - collapsedOffset
        // Example: expanded 0 and collapsed -400 give a range of 400, so a top of -200 reports
        // 0.5.
        val slideOffset = if (range > 0) (top - collapsedOffset).toFloat() / range else 1f
        callbacks.toList().forEach { it.onSlide(child, slideOffset) }
    }

    private fun findScrollingChild(view: View): View? {
        // Depth-first search: the sheet itself, then each child in order; the first view with
        // nested scrolling enabled wins.
        if (view.isNestedScrollingEnabled) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                findScrollingChild(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private val dragCallback = object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            if (currentState == STATE_EXPANDED) {
                // An expanded sheet closes by drag only once its list can scroll no further.
                val scrollingChild = scrollingChildRef?.get()
                if (scrollingChild != null && scrollingChild.canScrollVertically(1)) return false
            }
            // Only the sheet this behavior last laid out can be grabbed.
            return viewRef?.get() === child
        }

        override fun onViewDragStateChanged(dragState: Int) {
            // Only the start of a drag is mapped here; the settling and final states come from
            // settle.
            if (dragState == ViewDragHelper.STATE_DRAGGING) setStateInternal(STATE_DRAGGING)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            dispatchOnSlide(top)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val targetState = when {
                // Any downward fling opens the sheet and any upward fling closes it, however slow.
                yvel > 0f -> STATE_EXPANDED
                yvel < 0f -> STATE_COLLAPSED
                // With no vertical speed the nearer end wins: with tops of -400 and 0, a release
                // at -150 is 250 past collapsed, more than 200, so the sheet expands.
                releasedChild.top - collapsedOffset > (expandedOffset - collapsedOffset) / 2 -> STATE_EXPANDED
                else -> STATE_COLLAPSED
            }
            settle(releasedChild, targetState)
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            top.coerceIn(collapsedOffset, expandedOffset)

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = child.left

        // When both tops coincide this is 0, and ViewDragHelper then never starts a drag.
        override fun getViewVerticalDragRange(child: View): Int = expandedOffset - collapsedOffset
    }

    /**
     * Re-posted every animation frame while continueSettling reports motion left, and it reports
     * targetState only once the motion stops.
     */
    private inner class SettleRunnable(private val view: View, private val targetState: Int) : Runnable {
        override fun run() {
            if (viewDragHelper?.continueSettling(true) == true) {
                ViewCompat.postOnAnimation(view, this)
            } else {
                setStateInternal(targetState)
            }
        }
    }

    companion object {
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4

        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): TopSheetBehavior<V> {
            // Throws IllegalArgumentException when the view lacks CoordinatorLayout parameters or
            // its behavior is not a TopSheetBehavior; the type argument V is not checked.
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? TopSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with TopSheetBehavior")
        }
    }
}
