/*
 * Inflates a popup layout into this ConstraintLayout and turns taps on its location, search and
 * favorites rows into ToolbarButton callbacks. Each row has an image and a text view, and both
 * report the same button through the single listener field, so a caller only needs to set that
 * field after construction. A boolean flag records whether the helper-text group is shown. Layout
 * transitions animate that show and hide change.
 */
package com.ralnovik.android.myradar.toolbar.ui.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.util.visibleOrGone

class LocationPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    /**
     * Called with the button of the tapped row; while it is null, taps are ignored.
     */
    var locationPopupButtonClickListener: ((ToolbarButton) -> Unit)? = null
    private val groupTextHelper: Group
    private var textHelpVisible: Boolean = false

    /**
     * Stores the flag and shows or hides every view referenced by the helper Group together. The
     * Group is looked up in init, so this works on any instance.
     */
    fun setTextHelpVisible(value: Boolean) {
        textHelpVisible = value
        groupTextHelper.visibility = value.visibleOrGone()
    }

    init {
        // The layout is inflated with this view as its root, so the returned view is this and
        // every id lookup below searches its new children.
        val view = View.inflate(context, R.layout.toolbar_compound_popup, this)
        groupTextHelper = view.findViewById(R.id.groupTextHelperLocationPopup)
        view.findViewById<ImageView>(R.id.imbTargetLocationPopup).setOnClickListener {
            locationPopupButtonClickListener?.invoke(ToolbarButton.LOCATION)
        }
        view.findViewById<TextView>(R.id.tvTargetLocationPopup).setOnClickListener {
            locationPopupButtonClickListener?.invoke(ToolbarButton.LOCATION)
        }

        view.findViewById<ImageView>(R.id.imbSearchLocationPopup).setOnClickListener {
            locationPopupButtonClickListener?.invoke(ToolbarButton.SEARCH)
        }
        view.findViewById<TextView>(R.id.tvSearchLocationPopup).setOnClickListener {
            locationPopupButtonClickListener?.invoke(ToolbarButton.SEARCH)
        }

        view.findViewById<ImageView>(R.id.imbFavoritesLocationPopup).setOnClickListener {
            locationPopupButtonClickListener?.invoke(ToolbarButton.FAVORITES)
        }
        view.findViewById<TextView>(R.id.tvFavoritesLocationPopup).setOnClickListener {
            locationPopupButtonClickListener?.invoke(ToolbarButton.FAVORITES)
        }
        
        layoutTransition = LayoutTransition()

        setBackgroundResource(R.drawable.dialog_background)
    }
}
