package com.ralnovik.android.myradar.details.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * One line of a details card (date, place, fuel, size...): its text, with the icon the layout
 * gives it as a start drawable. The details fragments set text and visibility.
 */
class TextIconView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER_VERTICAL
    }
}
