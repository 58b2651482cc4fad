/*
 * A do-not-disturb row that shows the start and end times as text, plus a more button whose click
 * callback turns on and off with the view's enabled state.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class DndPreferenceView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {

    private val root: View
    val startTimeView: TextView
    val endTimeView: TextView
    val moreButton: ImageView
    /**
     * Assigning the callback at once installs a click listener on the more button that calls it.
     */
    private var onMoreClicked: () -> Unit = {}
        set(value) {
            field = value
            moreButton.setOnClickListener { field() }
        }

    init {
        root = inflate(context, LayoutIds.dndPreference, this).apply {
            startTimeView = findViewById(ResourceIds.dndStartTime)
            endTimeView = findViewById(ResourceIds.dndEndTime)
            moreButton = findViewById(ResourceIds.dndMoreButton)
        }
    }

    /**
     * The times are shown exactly as passed; no formatting happens here.
     */
    fun setTimes(startTime: String, endTime: String) {
        startTimeView.text = startTime
        endTimeView.text = endTime
    }

    /**
     * Disabling dims the row to 0.33 alpha and removes the button's listener. Enabling installs a
     * listener that calls whichever callback is current when the click happens.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        root.alpha = (if (enabled) 1.0f else 0.33f)

        if (enabled) {
            moreButton.setOnClickListener { onMoreClicked() }
        } else {
            moreButton.setOnClickListener(null)
        }
    }

    fun setOnMoreSettingsClickedListener(onMoreClicked: () -> Unit) {
        this.onMoreClicked = onMoreClicked
    }
}
