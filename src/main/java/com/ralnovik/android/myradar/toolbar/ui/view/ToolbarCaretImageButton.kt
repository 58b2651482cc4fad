/*
 * Wraps an ImageButton and a caret image inside a ConstraintLayout, and forwards enabled state and
 * click listeners to the inner button. The icon is read from the first styleable attribute, and
 * the caret can be shown with a tint or hidden.
 */
package com.ralnovik.android.myradar.toolbar.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R

open class ToolbarCaretImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var imvCaret: ImageView
    protected lateinit var imageButtonCaret: ImageButton

    init {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet, defStyle: Int) {
        View.inflate(context, R.layout.toolbar_compound_caret_image_button, this).run {
            imvCaret = findViewById(R.id.imvCaret)
            imageButtonCaret = findViewById(R.id.imageButtonCaret)
        }

        // Index 0 is the first attribute of the ToolbarCaretImageButton styleable. A value of -1
        // means it is unset, so the icon from the layout stays.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToolbarCaretImageButton, defStyle, 0)

        typedArray.getResourceId(0, -1).run {
            if (this != -1) {
                imageButtonCaret.setImageResource(this)
            }
        }
        // Recycling releases the TypedArray, so it must not be read after this call.
        typedArray.recycle()
    }

    fun setCaretColor(color: Int) {
        imvCaret.apply {
            visibility = View.VISIBLE
            setColorFilter(color)
        }
    }

    fun setToolbarEnabledState(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        // Disabled buttons are drawn at a quarter of full opacity. The isEnabled assignment goes
        // through the override below.
        alpha = if (isEnabled) 1.0f else 0.25f
    }

    fun hideCaret() {
        imvCaret.visibility = View.GONE
    }

    /**
     * The enabled state lives on the inner button, so the container's own flag is never read or
     * written.
     */
    override fun isEnabled(): Boolean {
        return imageButtonCaret.isEnabled
    }

    override fun setEnabled(value: Boolean) {
        imageButtonCaret.isEnabled = value
    }

    /**
     * Listeners are attached to the inner button, so taps elsewhere in the container, such as on
     * the caret, are not delivered to them.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        imageButtonCaret.setOnClickListener(listener)
    }
}
