/*
 * Header view that inflates its layout into itself and resolves the place name, local time and
 * favorite icon children once at construction. The setters only write to those cached children, so
 * they can be called in any order after construction. The children are also public for direct
 * access.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class PlaceHeaderView(context: Context) : ConstraintLayout(context) {
    val placeNameText: TextView
    val localTimeText: TextView
    val favoriteIcon: ImageView

    init {
        val view = inflate(context, LayoutIds.placeHeaderView, this)
        placeNameText = view.findViewById(ResourceIds.placeName)
        localTimeText = view.findViewById(ResourceIds.localTime)
        favoriteIcon = view.findViewById(ResourceIds.favoriteIcon)
    }

    fun setFavoriteImage(@DrawableRes resId: Int) {
        favoriteIcon.setImageResource(resId)
    }

    fun setLocalTimeText(localTimeString: String) {
        localTimeText.text = localTimeString
    }

    fun setPlaceName(placeName: String) {
        placeNameText.text = placeName
    }
}
