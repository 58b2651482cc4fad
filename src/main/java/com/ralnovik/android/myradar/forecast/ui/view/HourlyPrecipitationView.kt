/*
 * Combines a RainGraph with hour labels, three detail rows, a no-precipitation content view and an
 * optional summary text in one ConstraintLayout inflated from XML. Both constructors inflate the
 * layout into this view and look up the same children. Only the attribute constructor reads the
 * showGraph attribute, which shows or removes the detail rows. setTimeSteps then feeds the same
 * steps to the graph and uses them to adjust the labels, the no-precipitation view and the
 * summary.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradar.forecast.model.TimeStep
import com.ralnovik.android.myradar.forecast.model.hasNoPrecipitation
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

class HourlyPrecipitationView : ConstraintLayout {
    private val rainGraph: RainGraph
    private val precipContent: View
    private val hourLabel1: View
    private val hourLabel2: View
    private val hourLabel3: View
    private val hourLabel4: View
    private val hourLabel5: View
    private val hourLabel6: View
    private val hourLabel7: View
    private val detailRow1: View
    private val detailRow2: View
    private val detailRow3: View
    private val summaryText: TextView

    /**
     * Defaults to true, which is also the fallback when the showGraph attribute is absent.
     */
    private var showGraph: Boolean = true

    constructor(context: Context) : super(context) {
        // Inflating with this as root adds the layout's views as children of this view, so the
        // returned root is this view and the lookups search its children.
        val root = View.inflate(this.context, LayoutIds.hourly_forecast_precip, this)

        rainGraph = root.findViewById(ResourceIds.rainGraph)
        precipContent = root.findViewById(ResourceIds.precipContent)
        hourLabel1 = root.findViewById(ResourceIds.hourLabel1)
        hourLabel2 = root.findViewById(ResourceIds.hourLabel2)
        hourLabel3 = root.findViewById(ResourceIds.hourLabel3)
        hourLabel4 = root.findViewById(ResourceIds.hourLabel4)
        hourLabel5 = root.findViewById(ResourceIds.hourLabel5)
        hourLabel6 = root.findViewById(ResourceIds.hourLabel6)
        hourLabel7 = root.findViewById(ResourceIds.hourLabel7)
        detailRow1 = root.findViewById(ResourceIds.detailRow1)
        detailRow2 = root.findViewById(ResourceIds.detailRow2)
        detailRow3 = root.findViewById(ResourceIds.detailRow3)
        summaryText = root.findViewById(ResourceIds.nowCastSummaryText)
    }

    /**
     * Used when the view is declared in XML. Unlike the single-argument constructor, it applies
     * the styled attributes, and it does so after the children exist because applyAttributes
     * changes their visibility.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root = View.inflate(this.context, LayoutIds.hourly_forecast_precip, this)

        rainGraph = root.findViewById(ResourceIds.rainGraph)
        precipContent = root.findViewById(ResourceIds.precipContent)
        hourLabel1 = root.findViewById(ResourceIds.hourLabel1)
        hourLabel2 = root.findViewById(ResourceIds.hourLabel2)
        hourLabel3 = root.findViewById(ResourceIds.hourLabel3)
        hourLabel4 = root.findViewById(ResourceIds.hourLabel4)
        hourLabel5 = root.findViewById(ResourceIds.hourLabel5)
        hourLabel6 = root.findViewById(ResourceIds.hourLabel6)
        hourLabel7 = root.findViewById(ResourceIds.hourLabel7)
        detailRow1 = root.findViewById(ResourceIds.detailRow1)
        detailRow2 = root.findViewById(ResourceIds.detailRow2)
        detailRow3 = root.findViewById(ResourceIds.detailRow3)
        summaryText = root.findViewById(ResourceIds.nowCastSummaryText)

        if (attrs != null) applyAttributes(attrs)
    }

    private fun applyAttributes(attributeSet: AttributeSet?) {
        // obtainStyledAttributes returns a TypedArray that must be recycled, hence the finally
        // block; the null-checked calls fall back to the current showGraph value.
        with(context?.obtainStyledAttributes(attributeSet, StyleableAttrs.HourlyPrecipitationView)) {
            try {
                showGraph = this?.getBoolean(StyleableAttrs.HourlyPrecipitationView_showGraph, showGraph) ?: showGraph
            } finally {
                this?.recycle()
            }
        }

        // GONE rather than INVISIBLE, so the hidden rows give up their layout space.
        val detailVisibility = if (showGraph) View.VISIBLE else View.GONE
        detailRow1.visibility = detailVisibility
        detailRow2.visibility = detailVisibility
        detailRow3.visibility = detailVisibility
    }

    /**
     * Hands the steps to rainGraph, which normalizes and colours them itself, and reuses the same
     * steps to decide how the rest of the view looks. nowCastSummaryString defaults to null, which
     * hides the summary.
     */
    fun setTimeSteps(timeSteps: List<TimeStep>, nowCastSummaryString:String? = null) {
        rainGraph.setPoints(timeSteps)

        val hasNoPrecip = timeSteps.hasNoPrecipitation()
        // With no precipitation, the hour labels are dimmed to 20% opacity; otherwise they are
        // fully opaque.
        val summaryLabelAlpha = if (hasNoPrecip) 0.2f else 1.0f
        hourLabel1.alpha = summaryLabelAlpha
        hourLabel2.alpha = summaryLabelAlpha
        hourLabel3.alpha = summaryLabelAlpha
        hourLabel4.alpha = summaryLabelAlpha
        hourLabel5.alpha = summaryLabelAlpha
        hourLabel6.alpha = summaryLabelAlpha
        hourLabel7.alpha = summaryLabelAlpha

        // This content is shown only when hasNoPrecipitation is true and is removed from layout
        // otherwise.
        precipContent.visibility = if (hasNoPrecip) View.VISIBLE else View.GONE

        // Null, empty or whitespace-only summaries remove the text view instead of showing a blank
        // line.
        if (nowCastSummaryString.isNullOrBlank()) {
            summaryText.visibility = View.GONE
        } else {
            summaryText.visibility = View.VISIBLE
            summaryText.text = nowCastSummaryString
        }

    }
}
