/*
 * A title bar view that inflates its own layout into itself, takes its title from XML attributes
 * and sends taps on either arrow to onBackButtonClicked. showLeftArrow and showRightArrow choose
 * the active arrow through rightBackIconDisplayed, and arrowShown then sets visibility only on
 * that arrow. The child views are bound in the constructor, so the other members rely on initViews
 * having run.
 */
package com.ralnovik.android.myradar.slidein.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.util.visibleOrInvisible
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs
import com.ralnovik.android.myradarpro.R.color as ColorRes

class SlideInTitleBar : ConstraintLayout {

    lateinit var tvTitle: TextView
    lateinit var imvLeftArrow: ImageView
    lateinit var imvRightArrow: ImageView
    /**
     * Starts false, so until showRightArrow is called, arrowShown acts on the left arrow.
     */
    var rightBackIconDisplayed = false

    var onBackButtonClicked: () -> Unit = {}

    /**
     * The initializer does not run this setter, so both arrows keep their layout visibility until
     * arrowShown is assigned.
     */
    var arrowShown = true
        set(value) {
            field = value
            if (rightBackIconDisplayed) imvRightArrow.visibility = value.visibleOrInvisible()
            else imvLeftArrow.visibility = value.visibleOrInvisible()
        }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    private fun initViews(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        setBackgroundResource(ColorRes.slideInTitleBarBackground)
        val view = View.inflate(context, LayoutIds.slideInTitleBar, this)
        tvTitle = view.findViewById(ResourceIds.tvTitle)
        imvLeftArrow = view.findViewById(ResourceIds.imvLeftArrow)
        imvRightArrow = view.findViewById(ResourceIds.imvRightArrow)

        val a = context.obtainStyledAttributes(
            attrs, StyleableAttrs.SlideInTitleBar, defStyleAttr, 0
        )

        // getString yields null when the attribute is absent.
        val title = a.getString(StyleableAttrs.SlideInTitleBar_title)
        tvTitle.text = title

        // The typed array must not be read after recycling.
        a.recycle()

        imvLeftArrow.setOnClickListener {
            onBackButtonClicked.invoke()
        }

        imvRightArrow.setOnClickListener {
            onBackButtonClicked.invoke()
        }
    }

    /**
     * Makes the arrow visible even if arrowShown is false.
     */
    fun showLeftArrow() {
        rightBackIconDisplayed = false
        imvLeftArrow.visibility = View.VISIBLE
        imvRightArrow.visibility = View.INVISIBLE
    }

    fun showRightArrow() {
        rightBackIconDisplayed = true
        imvLeftArrow.visibility = View.INVISIBLE
        imvRightArrow.visibility = View.VISIBLE
    }

    fun setTitleText(titleText: String) {
        tvTitle.text = titleText
    }


}
