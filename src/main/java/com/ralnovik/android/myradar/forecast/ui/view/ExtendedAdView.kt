package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * An ad row of the extended forecast: the placement puts its ad into adContainer, and
 * imvAdRemoval, in the top end corner, leads to the ad-free subscription.
 */
class ExtendedAdView(context: Context) : FrameLayout(context) {

    val adContainer = FrameLayout(context)

    val imvAdRemoval = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = context.getString(StringRes.removeAds)
    }

    init {
        addView(adContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(imvAdRemoval, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
