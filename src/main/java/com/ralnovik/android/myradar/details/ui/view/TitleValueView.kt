/*
 * Pairs a title text and a value text inflated from a layout, with their starting text taken from
 * XML attributes. After construction, setters replace either text and change the size of the value
 * text.
 */
package com.ralnovik.android.myradar.details.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

class TitleValueView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * These fields are lateinit because they are assigned inside initViews rather than in a
     * declaration. Since init calls initViews, both are set by the time the constructor returns.
     */
    private lateinit var tvTitleCompoundTitleValuePair: TextView
    private lateinit var tvValueCompoundTitleValuePair: TextView

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) {
        View.inflate(
            context,
            LayoutIds.titleValueView,
            this
        ).apply {
            tvTitleCompoundTitleValuePair = findViewById(ResourceIds.compoundTitle)
            tvValueCompoundTitleValuePair = findViewById(ResourceIds.compoundValue)
        }

        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.titleValueView,
            defStyleAttr,
            0
        )

        try {
            // A missing attribute yields null, which leaves the view with empty text.
            tvTitleCompoundTitleValuePair.text = typedArray.getString(StyleableAttrs.titleValueView_title)
            tvValueCompoundTitleValuePair.text = typedArray.getString(StyleableAttrs.titleValueView_value)
        } finally {
            typedArray.recycle()
        }
    }

    fun setTitleText(text: String) {
        tvTitleCompoundTitleValuePair.text = text
    }

    fun setValueText(text: String) {
        tvValueCompoundTitleValuePair.text = text
    }

    /**
     * TextView.textSize takes its value in scaled pixels, so 14f means 14sp.
     */
    fun setValueTextSize(size: Float) {
        tvValueCompoundTitleValuePair.textSize = size
    }
}
