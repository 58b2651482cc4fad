/*
 * Compact summary view that inflates its own layout and caches seven child views for callers to
 * fill directly, since it has no bind method of its own.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.id as ArcIds
import com.ralnovik.android.myradarpro.R.layout as ArcLayouts
import com.ralnovik.android.myradarpro.R.string as StringResources

class WearSummaryView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    val currentTempText: TextView
    val divider: View
    val precipitationText: TextView
    val lowTempText: TextView
    val highTempText: TextView
    val humidityText: TextView
    val conditionIcon: ImageView

    private val naStringLazy = lazy { context.getString(StringResources.notAvailable) }
    private val naString get() = naStringLazy.value

    /**
     * Inflating with this as root attaches the layout's children here, so the lookups below use
     * the wear-specific ids, and each of them must exist in that layout.
     */
    init {
        val view = inflate(context, ArcLayouts.wearSummaryView, this)
        currentTempText = view.findViewById(ArcIds.wearCurrentTemp)
        divider = view.findViewById(ArcIds.wearDivider)
        precipitationText = view.findViewById(ArcIds.wearPrecipitation)
        lowTempText = view.findViewById(ArcIds.wearLowTemp)
        highTempText = view.findViewById(ArcIds.wearHighTemp)
        humidityText = view.findViewById(ArcIds.wearHumidity)
        conditionIcon = view.findViewById(ArcIds.wearConditionIcon)
    }
}
