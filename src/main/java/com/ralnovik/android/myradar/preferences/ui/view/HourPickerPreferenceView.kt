/*
 * A clickable row that shows an hour value from the hourPickerPreference XML attribute and a
 * summary set from code. A click anywhere on the row goes to the callback given to
 * setOnPrefClicked.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

class HourPickerPreferenceView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {

    private val root: View
    private val valueView: TextView
    val summaryView: TextView
    /**
     * The setter swaps in a new root click listener. The empty default lambda means clicks do
     * nothing until a callback is set.
     */
    private var onClick: () -> Unit = {}
        set(value) {
            field = value
            root.setOnClickListener { field() }
        }

    init {
        root = inflate(context, LayoutIds.hourPickerPreference, this).apply {
            valueView = findViewById(ResourceIds.hourPickerValue)
            summaryView = findViewById(ResourceIds.hourPickerSummary)
        }

        root.setOnClickListener { onClick() }

        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet) {
        with(context.obtainStyledAttributes(attrs, StyleableAttrs.hourPickerPreference)) {
            // If the attribute is absent, getString returns null and the TextView shows no text.
            valueView.text = getString(StyleableAttrs.hourPickerPreference_value)
            recycle()
        }
    }

    fun setOnPrefClicked(onClick: () -> Unit) {
        this.onClick = onClick
    }

    fun setSummary(summary: String) {
        summaryView.text = summary
    }
}
