/*
 * Inflates a header with an image, a source icon, a title, a subtitle, a right icon and an action
 * text, then fills them from its XML attributes. Attribute reading runs at the end of init, after
 * all six view fields are assigned, because applyAttributes writes to them. After construction,
 * setters replace images and texts and make hidden views visible. setSourceUrl shows the source
 * icon and makes a tap on it open the given url.
 */
package com.ralnovik.android.myradar.details.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.ralnovik.android.util.openUrl
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

class HeaderDetailScreenView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val headerImage: ImageView
    private val sourceIcon: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val rightIcon: ImageView
    private val actionText: TextView

    init {
        val view = inflate(context, LayoutIds.headerDetailScreenView, this)
        headerImage = view.findViewById(ResourceIds.headerImage)
        sourceIcon = view.findViewById(ResourceIds.headerSourceIcon)
        titleView = view.findViewById(ResourceIds.headerTitle)
        subtitleView = view.findViewById(ResourceIds.headerSubtitle)
        rightIcon = view.findViewById(ResourceIds.headerRightIcon)
        actionText = view.findViewById(ResourceIds.headerActionText)
        applyAttributes(context, attrs)
    }

    /**
     * This method is public, so calling it again resets the image, title, subtitle and right icon
     * from the given set. With null attrs, every read returns null or false, so the title is
     * cleared and the subtitle is hidden.
     */
    fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.headerDetailScreenView,
            defStyleAttr,
            0
        )
        // The try/finally block makes sure the TypedArray is recycled even if a read throws.
        try {
            headerImage.setImageDrawable(
                typedArray.getDrawable(StyleableAttrs.headerDetailScreenView_image)
            )

            titleView.text = typedArray.getString(StyleableAttrs.headerDetailScreenView_title)
            // A missing or blank subtitle hides the subtitle view
            typedArray.getString(StyleableAttrs.headerDetailScreenView_subtitle)?.takeIf { it.isNotBlank() }?.let {
                subtitleView.apply {
                    isVisible = true
                    text = it
                }
            } ?: run {
                subtitleView.isVisible = false
            }
            // Selectable text defaults to false when the attribute is absent, and the same flag
            // applies to both the title and the subtitle.
            val textSelectorEnable = typedArray.getBoolean(StyleableAttrs.headerDetailScreenView_textSelectable, false)
            titleView.setTextIsSelectable(textSelectorEnable)
            subtitleView.setTextIsSelectable(textSelectorEnable)
            val drawable = typedArray.getDrawable(StyleableAttrs.headerDetailScreenView_rightIcon)
            // isInvisible keeps the icon's layout space when no drawable is given, instead of
            // removing it from the layout.
            rightIcon.isInvisible = drawable == null
            drawable?.let {
                rightIcon.setImageDrawable(drawable)
            }
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * The action text is made visible before the block runs, so the block can still change its
     * visibility or any other property.
     */
    fun applyToActionText( block: TextView.() -> Unit) {
        actionText.apply {
            isVisible = true
            block()
        }
    }

    fun setImgRes(@DrawableRes id: Int) {
        headerImage.setImageResource(id)
    }

    fun setRightIcon(@DrawableRes id: Int) {
        rightIcon.apply {
            // Undoes the invisible state that applyAttributes sets when no right icon attribute is
            // given.
            isVisible = true
            setImageResource(id)
        }
    }


    fun setSourceUrl(url: String) {
        sourceIcon.apply {
            isVisible = true
            // Each call replaces the click listener, so the URL from the last call is the one that
            // opens.
            setOnClickListener {
                it.context.openUrl(url)
            }
        }
    }

    fun setTitleText(title: String) {
        titleView.text = title
    }

    /**
     * Unlike the attribute path, this shows the subtitle even for a blank string.
     */
    fun setSubtitleText(subtitle: String) {
        subtitleView.apply {
            isVisible = true
            text = subtitle
        }
    }
}
