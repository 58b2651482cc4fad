/*
 * A compound preference view shows a labelled SeekBar for a float setting and maps values in
 * minValue..maxValue onto progress, scaled by 100. The XML attributes give the label, range, step,
 * initial value, prefix, unit and format. setValue stores the value and posts a progress update.
 * Any progress change, from the user or from code, is turned back into a value. That value is
 * clamped or snapped to the step, sent to the listener, stored, and shown in the value text. A
 * touch listener keeps parent containers from taking over a drag.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs
import com.ralnovik.android.util.roundTo
import com.ralnovik.android.myradar.prefs.FloatPrefView
import java.util.Locale
import kotlin.math.floor

class SeekBarPreferenceView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs), FloatPrefView {
    private var labelText = ""
    private var maxValue: Float = 1.0f
    private var minValue: Float = 0f
    private var stepSize: Float = 0f
    private var currentValue: Float = 0f
    private var prefix: String = ""
    private var unit: String = ""
    private var formatPattern = "%.2f"

    val labelView: TextView
    val valueView: TextView

    val seekBar: SeekBar

    init {
        View.inflate(context, LayoutIds.seekBarPreferenceView, this)
        labelView = findViewById(ResourceIds.seekBarLabelText)
        valueView = findViewById(ResourceIds.seekBarValueText)
        seekBar = findViewById<SeekBar>(ResourceIds.seekBar).also {
            setupTouchListener(it)
        }

        // This must run after the views are found, because updateLabels writes into labelView and
        // valueView.
        readAttributes(attrs)
    }

    private fun readAttributes(attributeSet: AttributeSet) {
        val styledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.seekBarPreferenceView)

        labelText = styledAttributes.getString(StyleableAttrs.seekBarPreferenceView_label) ?: ""
        // With no attributes set, the range is 0 to 1 and there is no step snapping.
        maxValue = styledAttributes.getFloat(StyleableAttrs.seekBarPreferenceView_maxValue, 1.0f)
        minValue = styledAttributes.getFloat(StyleableAttrs.seekBarPreferenceView_minValue, 0.0f)
        stepSize = styledAttributes.getFloat(StyleableAttrs.seekBarPreferenceView_stepSize, 0f)
        currentValue = styledAttributes.getFloat(StyleableAttrs.seekBarPreferenceView_value, 0f)
        prefix = styledAttributes.getString(StyleableAttrs.seekBarPreferenceView_prefix) ?: ""
        unit = styledAttributes.getString(StyleableAttrs.seekBarPreferenceView_unit) ?: ""
        formatPattern = styledAttributes.getString(StyleableAttrs.seekBarPreferenceView_format) ?: "%.2f"

        styledAttributes.recycle()

        updateLabels()
    }

    /**
     * The listener returns true, so it consumes every event, but it passes each one to the
     * SeekBar's own onTouchEvent so dragging still works.
     */
    private fun setupTouchListener(seekBar: SeekBar) = seekBar.setOnTouchListener { view, ev ->
        when (ev.action) {
            // keep the parent from intercepting the gesture while the bar is being dragged
            MotionEvent.ACTION_DOWN -> {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                view.performClick()
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        view.onTouchEvent(ev)

        return@setOnTouchListener true
    }

    /**
     * Example: with min 0 and max 2, a value of 0.5 gives (0.5 / 2) * 100 = 25. toInt truncates,
     * so 0.519 gives 25, not 26.
     */
    private fun valueToProgress(floatProgress: Float): Int {
        val floatMaxValue = (maxValue - minValue)
        return (((floatProgress - minValue) / floatMaxValue) * 100).toInt()
    }

    /**
     * Locale.US forces a dot separator so the replace works. For percent, "%.2f" turns 0.3 into
     * "0.30" and then "30", 0.05 into "05" and then "5", and 1.0 into "1.00" and then "100".
     */
    private fun formatValue(newValue: Float): String {
        return if (unit == "%") {
            // 0.3f -> /0.30/.replace("0.") -> /30/
            String.format(Locale.US, formatPattern, newValue).removePrefix("0.").removePrefix("0")
                .replace(".", "")
        } else {
            // Other units use the device locale, so the decimal separator may be a comma.
            String.format(Locale.getDefault(), formatPattern, newValue)
        }
    }

    /**
     * This is the inverse of valueToProgress. With min 0 and max 2, progress 25 gives 0.25 * 2 + 0
     * = 0.5, which then passes through roundTo with two places.
     */
    private fun progressToValue(progress: Float): Float {
        val floatMaxValue = (maxValue - minValue)

        return roundTo((progress / 100 * floatMaxValue) + minValue, 2).toFloat()
    }

    private fun updateLabels() {
        labelView.text = labelText
        updateValueView()
    }

    /**
     * The result is "prefix value unit" with single spaces, so an empty prefix or unit still
     * leaves a space.
     */
    private fun updateValueView() {
        val valueStr = StringBuilder()

        valueStr.append(prefix)
        valueStr.append(" ")
        valueStr.append(formatValue(currentValue))
        valueStr.append(" ")
        valueStr.append(unit)

        valueView.text = valueStr.toString()
    }

    override fun getValue(): Float = currentValue

    override fun setChangeListener(listener: (Float) -> Unit) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // calc the actual val from progress
                var newValue = progressToValue(progress.toFloat())

                // clamp to the range, otherwise snap down to the step size if one is set
                if (newValue > maxValue) {
                    newValue = maxValue
                } else if (newValue < minValue) {
                    newValue = minValue
                } else {
                    if (stepSize != 0f) {
                        // With step 0.25, a value of 0.6 gives 0.6 / 0.25 = 2.4, floored to 2, so
                        // 0.5. Rounding to two places before the floor keeps a quotient such as
                        // 1.9999 from dropping a whole step.
                        newValue = floor(roundTo(newValue / stepSize, 2).toFloat()) * stepSize
                    }
                }

                // broadcast only already rounded value
                listener.invoke(newValue)
                // The listener runs before currentValue is updated, so getValue called inside the
                // listener still returns the previous value.
                setCurrentValue(newValue)

                // The text refresh is posted, so it runs after this callback returns.
                seekBar.post { updateValueView() }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) { /* no-op */
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) { /* no-op */
            }

        })
    }

    override fun setValue(value: Float) {
        lastValue = value
        currentValue = value

        // Setting progress in the posted runnable fires onProgressChanged when the progress
        // changes. Because fromUser is not checked, the listener also receives a value set from
        // code, after clamping and snapping.
        seekBar.post { setProgressFromValue(value) }
    }

    private fun setCurrentValue(value: Float) {
        this.currentValue = value
    }

    private fun setProgressFromValue(value: Float) {
        seekBar.progress = valueToProgress(value)
        updateValueView()
    }

    // initial value; overwritten whenever a value is set from the saved setting
    private var lastValue: Float = 0.5f
}
