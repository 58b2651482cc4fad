/*
 * Shows a title above a description, both filled from XML attributes and replaceable by setters.
 * When the title attribute is absent, the title falls back to a string resource. A missing
 * description becomes empty text. The link variant of the description setter installs
 * LinkMovementMethod so that clickable spans in the text respond to taps.
 */
package com.ralnovik.android.myradar.details.ui.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

class TextIconDescriptionView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val descriptionView: TextView
    private val titleView: TextView
    /**
     * This is declared before the init block, and Kotlin runs initializers in textual order, so it
     * already holds the resource string when applyAttributes reads it.
     */
    private var defaultTitle: String = context.getString(StringRes.defaultDescriptionTitle)

    init {
        val view = View.inflate(context, LayoutIds.textIconDescriptionView, this)
        descriptionView = view.findViewById(ResourceIds.descriptionText)
        titleView = view.findViewById(ResourceIds.descriptionTitle)

        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.textIconDescriptionView,
            defStyleAttr,
            0
        )
        try {
            // The attribute value replaces the resource default only when the attribute is
            // present.
            defaultTitle = typedArray.getString(StyleableAttrs.textIconDescriptionView_title) ?: defaultTitle
            titleView.text = defaultTitle
            descriptionView.text = typedArray.getString(StyleableAttrs.textIconDescriptionView_description).orEmpty()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * This does not reset the movement method, so a LinkMovementMethod set earlier stays on the
     * view.
     */
    fun setDescriptionText(text: String) {
        descriptionView.text = text
    }

    fun setDescriptionTextWithLink(text: SpannableStringBuilder) {
        descriptionView.apply {
            setText(text)
            movementMethod = LinkMovementMethod()
        }
    }

    fun setTitleText(text: String) {
        titleView.text = text
    }
}
