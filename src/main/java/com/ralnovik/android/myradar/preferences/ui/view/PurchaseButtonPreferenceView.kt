package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs
import com.ralnovik.android.util.visibleOrInvisible

/**
 * The preference view that sets up all the views for the purchase button.
 *
 * The view inflates its sub-views and then uses the view attributes to set up the top labels.
 * The purchase button onClick callback is delegated to the preference attached to this view.
 * The view exposes a fun to be called by the preference,
 * which sets up the correct visibility state for the views depending on whether the purchase was done.
 *
 */
class PurchaseButtonPreferenceView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {

    /**
     * Property initializers run in declaration order before init, so the children exist before the
     * lookups below and before the attributes are applied.
     */
    private val root: View = inflate(context, LayoutIds.purchaseButtonPreferenceView, this)

    val titleText: TextView = root.findViewById(ResourceIds.purchaseTitleText)
    val subtitleText: TextView = root.findViewById(ResourceIds.purchaseSubtitleText)

    val subscribedIcon: ImageView = root.findViewById(ResourceIds.subscribedIcon)

    val purchaseButton: Button = root.findViewById(ResourceIds.purchaseButton)

    init {
        setViewsFromAttributes(attrs)
    }

    private fun setViewsFromAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.purchaseButtonPreferenceView)

        val title = typedArray.getString(StyleableAttrs.purchaseButtonPreferenceView_title)
        val subtitle = typedArray.getString(StyleableAttrs.purchaseButtonPreferenceView_subtitle)
        // Both strings are read before recycling; the typed array must not be touched after this.
        typedArray.recycle()

        // A null, empty or whitespace-only title hides the view instead of leaving a blank line.
        if (title.isNullOrBlank().not()) {
            titleText.isVisible = true
            titleText.text = title
        } else {
            titleText.isVisible = false
        }

        if (subtitle.isNullOrBlank().not()) {
            subtitleText.isVisible = true
            subtitleText.text = subtitle
        } else {
            subtitleText.isVisible = false
        }
    }

    /**
     * Replaces any earlier listener, so only the most recent callback fires.
     */
    fun setOnPurchaseBtnClicked(onPreferenceClicked: Function0<Unit>) {
        purchaseButton.setOnClickListener {
            onPurchaseButtonClick(onPreferenceClicked, it)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps both views' space reserved, so the row does not shift when
     * the state flips.
     */
    fun setSubscribedState(isSubscribed: Boolean) {
        subscribedIcon.visibility = isSubscribed.visibleOrInvisible()
        purchaseButton.visibility = isSubscribed.not().visibleOrInvisible()
    }

    companion object {
        private fun onPurchaseButtonClick(onPreferenceClicked: Function0<Unit>, it: View?) {
            onPreferenceClicked()
        }
    }
}
