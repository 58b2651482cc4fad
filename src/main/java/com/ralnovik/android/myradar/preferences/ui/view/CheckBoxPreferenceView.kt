/*
 * A checkable preference row that inflates a layout with a title, a summary and a CheckBox, fills
 * them from checkBoxPreference XML attributes, and exposes the checked state through
 * BooleanPrefView. A click anywhere on the row toggles the box through setValue. Changes reach the
 * caller only through the listener given to setChangeListener, which is attached to the CheckBox
 * itself.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs
import com.ralnovik.android.myradar.prefs.BooleanPrefView

class CheckBoxPreferenceView(
    ctx: Context,
    attrs: AttributeSet
) : ConstraintLayout(ctx, attrs), BooleanPrefView {
    private val root: View
    private val title: TextView
    private val summary: TextView
    private val checkBox: CheckBox

    init {
        root = inflate(context, LayoutIds.checkBoxPreference, this)
        title = root.findViewById(ResourceIds.checkBoxTitle)
        summary = root.findViewById(ResourceIds.checkBoxSummary)
        checkBox = root.findViewById(ResourceIds.checkBox)

        // The current state is read before setValue posts the change, so each click flips the box
        // once.
        root.setOnClickListener { setValue(!checkedValue()) }
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet) {
        with(
            context.obtainStyledAttributes(
                attrs,
                StyleableAttrs.checkBoxPreference
            )
        ) {
            // A missing or blank title or summary hides that TextView with GONE rather than
            // leaving an empty line.
            getString(StyleableAttrs.checkBoxPreference_title)?.takeIf { it.isNotBlank() }?.let {
                title.visibility = View.VISIBLE
                title.text = it
            } ?: run {
                title.visibility = View.GONE
            }
            getString(StyleableAttrs.checkBoxPreference_summary)?.takeIf { it.isNotBlank() }?.let {
                summary.visibility = View.VISIBLE
                summary.text = it
            } ?: run {
                summary.visibility = View.GONE
            }
            // The checked attribute defaults to false and is set before any change listener
            // exists, so it is not reported.
            checkBox.isChecked = getBoolean(StyleableAttrs.checkBoxPreference_checked, false)
            recycle()
        }
    }

    override fun getValue(): Boolean {
        return checkedValue()
    }

    override fun setChangeListener(listener: (Boolean) -> Unit) {
        // Posted so that it runs after any setValue already queued; those earlier changes are
        // applied before the listener is attached and do not reach it.
        post {
            checkBox.setOnCheckedChangeListener { _, checked ->
                listener(checked)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled row is drawn at 0.33 alpha.
        root.alpha = (if (enabled) 1.0f else 0.33f)
    }

    override fun setValue(value: Boolean) {
        post { checkBox.isChecked = value }
        this.value = value
    }

    private var value: Boolean = false

    private fun checkedValue() = checkBox.isChecked
}
