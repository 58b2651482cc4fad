/*
 * A two-option preference row with a title, an optional subtitle and a radio group of two buttons,
 * inflated from a layout and filled from XML attributes. Construction inflates the layout, finds
 * the child views, installs the group listener and only then reads the attributes. Callers check a
 * button with selectButton and receive each change as a TwoButtonChoice through
 * onRadioButtonCheckedChange.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs
import androidx.constraintlayout.widget.ConstraintLayout

class TwoButtonSegmentedPreferenceView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {

    private val titleView: TextView
    private val subtitleView: TextView
    private val radioGroup: RadioGroup
    val firstButton: RadioButton
    val secondButton: RadioButton

    /**
     * Starts as a no-op. Assigning this property directly has the same effect as calling
     * setOnRadioButtonCheckedChangedListener.
     */
    var onRadioButtonCheckedChange: (TwoButtonChoice) -> Unit = {}

    init {
        val layout = View.inflate(context, LayoutIds.viewTwoButtonSegmentedPreference, this)

        titleView = layout.findViewById(ResourceIds.segmentedPreferenceTitle)
        subtitleView = layout.findViewById(ResourceIds.segmentedPreferenceSubtitle)
        radioGroup = layout.findViewById(ResourceIds.segmentedRadioGroup)
        firstButton = layout.findViewById(ResourceIds.segmentedFirstButton)
        secondButton = layout.findViewById(ResourceIds.segmentedSecondButton)

        // Only the second button's background drawable gets level 1; the first button's drawable
        // keeps its default level.
        secondButton.background.level = 1

        // Any id other than the two buttons' ids fires no callback, including the -1 that
        // RadioGroup passes when the check is cleared.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == firstButton.id) {
                onRadioButtonCheckedChange(TwoButtonChoice.FirstChoice)
            } else if (checkedId == secondButton.id) {
                onRadioButtonCheckedChange(TwoButtonChoice.SecondChoice)
            }
        }

        readAttributes(attrs)
    }

    private fun readAttributes(attributeSet: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.TwoButtonSegmentedPreferenceView)

        setTitle(attributes.getString(StyleableAttrs.TwoButtonSegmentedPreferenceView_title))
        setSubtitle(attributes.getString(StyleableAttrs.TwoButtonSegmentedPreferenceView_subtitle))

        attributes.getString(StyleableAttrs.TwoButtonSegmentedPreferenceView_firstButtonText)?.let { firstButton.text = it }
        attributes.getString(StyleableAttrs.TwoButtonSegmentedPreferenceView_secondButtonText)?.let { secondButton.text = it }

        // Frees the typed array, so it must come after every attribute read above it.
        attributes.recycle()
    }

    /**
     * Checking a button inside the group triggers the group's listener, so the callback also fires
     * for this programmatic selection.
     */
    fun selectButton(selectedRadioButton: TwoButtonChoice) {
        when (selectedRadioButton) {
            TwoButtonChoice.FirstChoice -> firstButton.isChecked = true
            TwoButtonChoice.SecondChoice -> secondButton.isChecked = true
        }
    }

    fun setOnRadioButtonCheckedChangedListener(onRadioButtonCheckedChange: (TwoButtonChoice) -> Unit) {
        this.onRadioButtonCheckedChange = onRadioButtonCheckedChange
    }

    /**
     * Null, empty or whitespace-only text sets the view to GONE, so it takes no space; setTitle
     * follows the same rule.
     */
    fun setSubtitle(subtitle: String?) {
        if (!subtitle.isNullOrBlank()) {
            subtitleView.visibility = VISIBLE
            subtitleView.text = subtitle
        } else {
            subtitleView.visibility = GONE
        }
    }

    fun setTitle(title: String?) {
        if (!title.isNullOrBlank()) {
            titleView.visibility = VISIBLE
            titleView.text = title
        } else {
            titleView.visibility = GONE
        }
    }

}
