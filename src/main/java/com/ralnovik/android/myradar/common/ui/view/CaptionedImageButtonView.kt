/*
 * A compound control that inflates a layout holding an image button and a caption into itself,
 * then fills them from XML attributes. Clicks and selection are routed to the child views, and the
 * image button is the source of truth for selection.
 */
package com.ralnovik.android.myradar.common.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

class CaptionedImageButtonView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context, attrs, defStyle)
    }

    fun initViews(context: Context, attrs: AttributeSet, defStyle: Int) {
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below search its own subtree.
        val form = inflate(context, LayoutIds.captionedImageButton, this)

        imageButton = form.findViewById(ResourceIds.imageButton)
        captionView = form.findViewById(ResourceIds.caption)

        context.obtainStyledAttributes(attrs, StyleableAttrs.CaptionedImageButtonView, defStyle, 0).apply {
            // -1 marks an absent attribute; the layout's default image is then kept.
            val btnImageRes = getResourceId(StyleableAttrs.CaptionedImageButtonView_buttonImageRes, -1)
            if (btnImageRes != -1) {
                imageButton.setImageResource(btnImageRes)
            }

            // An absent caption attribute yields null, which leaves the caption empty.
            val labelText = getString(StyleableAttrs.CaptionedImageButtonView_caption)
            captionView.text = labelText

            // The typed array must be recycled once read.
            recycle()
        }
    }

    override fun isSelected(): Boolean {
        return imageButton.isSelected
    }

    fun setImageDrawable(drawable: Drawable) {
        imageButton.setImageDrawable(drawable)
    }

    fun setImageResource(btnImageRes: Int) {
        imageButton.setImageResource(btnImageRes)
    }

    /**
     * Both children get the same listener, so tapping either the image or the caption fires it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        imageButton.setOnClickListener(l)
        captionView.setOnClickListener(l)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The container's state and the image button's state are kept equal.
        imageButton.isSelected = selected
    }

    /**
     * Assigned in initViews during construction; reading it earlier throws.
     */
    lateinit var imageButton: ImageButton
    lateinit var captionView: TextView
}
