/*
 * Shows and hides tip rows inside a container view of the activity. The handler, container and
 * inflater are only set when the activity's lifecycle reaches onCreate, so both public methods
 * need that event first. showTip resolves the message text, inflates a row and animates it and the
 * container in. hideTips fades every row and then removes it, either at once or after a delay on
 * the main thread.
 */
package com.ralnovik.android.myradartv

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class TipController(private val activity: MyRadarTvActivity) {

    /**
     * Using any of these before the observer's onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uiThread: Handler
    private lateinit var tipContainer: LinearLayout
    private lateinit var layoutInflater: LayoutInflater

    /**
     * A non-null text takes precedence, so textResId is only looked up when text is null.
     */
    class TipMessage(val textResId: Int = -1, val text: String? = null) {
        fun resolveText(context: Context) = text ?: context.getString(textResId)
    }

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                uiThread = Handler(Looper.getMainLooper())
                tipContainer = activity.findViewById(ResourceIds.tipContainer)
                layoutInflater = activity.layoutInflater
            }
        })
    }

    /**
     * A positive time only schedules a later call with time 0, for example hideTips(3000) fades
     * the tips three seconds later. Zero or a negative value hides them now.
     */
    fun hideTips(time: Int = 0) {
        if (time > 0) {
            uiThread.postDelayed({ hideTipsImmediately() }, time.toLong())
            return
        }

        (0 until tipContainer.childCount).forEach { i ->
            val v = tipContainer.getChildAt(i)

            // Each row is detached only in the end action, after its fade finishes.
            v.animate()
                .alpha(0f)
                .withEndAction { removeTipView(v) }
                .start()
        }

        // The container's alpha is faded to 0 as well, and addTipView restores it to 1.
        tipContainer.animate()
            .alpha(0f)
            .start()
    }

    private fun hideTipsImmediately() = hideTips()
    private fun removeTipView(v: View) {
        // Only a view that is still attached is removed.
        if (v.parent != null) {
            tipContainer.removeView(v)
        }
    }

    fun showTip(context: Context, tip: TipMessage) {
        addTipView(tip.resolveText(context))
    }

    /**
     * The row is added before its parts are animated, so each animation starts from the values set
     * in the tip layout.
     */
    private fun addTipView(tip: String) {
        val v = layoutInflater.inflate(LayoutIds.tipItem, null)
        tipContainer.addView(v)

        v.findViewById<TextView>(android.R.id.text1).text = tip
        val icon = v.findViewById<View>(android.R.id.icon) as ImageView
        val bottomView = v.findViewById<View>(ResourceIds.tipBottomView)
        val tipBulb = v.findViewById<View>(ResourceIds.tipBulb)

        tipContainer.animate()
            .alpha(1f)
            .setDuration(500)
            .start()

        icon.animate()
            .alpha(1f)
            .translationY(0f)
            .setInterpolator(OvershootInterpolator())
            .setDuration(500)
            .start()

        // Use a fixed offset while the container has not been measured yet
        val measuredWidth = tipContainer.measuredWidth
        // Before layout the measured width is 0, which gives 2000f. A width of 1920 gives 1920f.
        val offscreenTranslation = if (measuredWidth < 100) 2000f else measuredWidth.toFloat()
        bottomView.animate()
            .translationX(offscreenTranslation)
            .setDuration(500)
            .start()

        tipBulb.animate()
            .scaleY(1f)
            .setDuration(500)
            .start()
    }
}
