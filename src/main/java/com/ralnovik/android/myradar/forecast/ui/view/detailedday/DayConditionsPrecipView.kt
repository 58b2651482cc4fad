/*
 * A compound view that inflates its own row layout and has one setter to fill a day label, a
 * condition icon and a precipitation text. Child views are looked up once in init and kept in
 * fields, so setConditions only writes to them.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class DayConditionsPrecipView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val dayLabel: TextView
    private val conditionIcon: ImageView
    private val precipText: TextView
    private val precipIcon: ImageView

    init {
        // Passing this as the root attaches the inflated children directly under this
        // ConstraintLayout.
        val layout = View.inflate(context, LayoutIds.dayConditionsPrecip, this)
        dayLabel = layout.findViewById(ResourceIds.textDayLabel)
        conditionIcon = layout.findViewById(ResourceIds.imageCondition)
        precipText = layout.findViewById(ResourceIds.textPrecip)
        precipIcon = layout.findViewById(ResourceIds.imagePrecip)
    }

    fun setConditions(
        dayLabel: String,
        weatherConditionIconDrawableRes: Int,
        precip: String
    ) {
        this.dayLabel.text = dayLabel
        conditionIcon.setImageResource(weatherConditionIconDrawableRes)
        precipText.text = precip
        // Shown on every call, whatever visibility the inflated layout gave it.
        precipIcon.visibility = View.VISIBLE
    }

}
