/*
 * A compound view that inflates an image and two text views into itself and fills them from the
 * MapTypeView XML attributes. Selection and click handling are passed down to the children:
 * setSelected marks only the image, and setOnClickListener gives the same listener to all three
 * children instead of to the layout itself.
 */
package com.ralnovik.android.myradar.historicalradar.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralnovik.android.myradarpro.R

class MapTypeView : ConstraintLayout {

    private val image: ImageView
    private val title: TextView
    private val description: TextView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1) {
        attrs?.let(::readAttributes)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // returned view is this view and the lookups search its new children.
        val view = View.inflate(getContext(), R.layout.historical_radar_map_type_view, this)
        image = view.findViewById(R.id.capImBtnMapTypeView)
        title = view.findViewById(R.id.tvTitleMapTypeView)
        description = view.findViewById(R.id.tvDescriptionMapTypeView)

        attrs?.let(::readAttributes)
    }


    /**
     * Reads only attributes that are present; a missing or null attribute leaves whatever the
     * inflated layout set.
     */
    private fun readAttributes(attrs: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MapTypeView)

        try {
            // Attribute indexes: 1 = image, 2 = title, 0 = description
            typedArray.getDrawable(1)
                ?.let { image.setImageDrawable(it) }
            typedArray.getString(2)?.let { title.text = it }
            typedArray.getString(0)
                ?.let { description.text = it }
        } finally {
            // Recycling in finally releases the styled array even if reading an attribute throws.
            typedArray.recycle()
        }
    }

    override fun setSelected(state: Boolean) {
        image.isSelected = state
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        with(image) { setOnClickListener(listener) }
        with(title) { setOnClickListener(listener) }
        with(description) { setOnClickListener(listener) }
    }
}
