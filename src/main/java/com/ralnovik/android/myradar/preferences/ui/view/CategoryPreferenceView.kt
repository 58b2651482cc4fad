/*
 * Inflates a category header layout into this ConstraintLayout, binds its title and summary
 * TextViews, and fills them from the categoryPreference XML attributes.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs
import com.ralnovik.android.util.visibleOrGone

class CategoryPreferenceView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {

    val title: TextView
    val summary: TextView

    init {
        inflate(context, LayoutIds.categoryPreference, this).apply {
            title = findViewById(ResourceIds.categoryTitle)
            summary = findViewById(ResourceIds.categorySummary)
        }

        applyAttributes(attrs)
    }

    /**
     * Runs once from init, after both TextViews are bound. The summary's visibility is worked out
     * from its final text, whether that text came from the attribute or from the layout.
     */
    private fun applyAttributes(attrs: AttributeSet) {
        with(context.obtainStyledAttributes(attrs, StyleableAttrs.categoryPreference)) {
            // A missing or blank attribute keeps the text the inflated layout already holds
            // instead of clearing it.
            getString(StyleableAttrs.categoryPreference_title)?.takeIf { it.isNotBlank() }?.let { title.text = it }
            getString(StyleableAttrs.categoryPreference_summary)?.takeIf { it.isNotBlank() }?.let { summary.text = it }
            recycle()
        }
        // Hide the summary when it has no text
        summary.apply { visibility = (text.isNotBlank()).visibleOrGone() }
    }
}
