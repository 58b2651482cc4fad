/*
 * Lays out an AQI label, a value badge and an AqiScale, and fills them from a forecast's current
 * conditions. bindForecast sets the texts and passes the rounded AQI to the scale. The scale then
 * calls back while drawing, and that callback moves the value badge over the marker and tints it
 * with the band's color, choosing a text color that contrasts with it.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.util.dpToPx
import com.ralnovik.android.util.setBackgroundTint
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlin.math.roundToInt
import timber.log.Timber
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.util.setContrastTextColor

class AqiView(context: Context) : ConstraintLayout(context) {

    private val label: TextView
    private val valueView: TextView
    private val scale: AqiScale

    init {
        val root = View.inflate(context, LayoutIds.layoutAqiView, this)
        label = root.findViewById(ResourceIds.aqiLabel)
        scale = root.findViewById(ResourceIds.aqiScale)
        valueView = root.findViewById(ResourceIds.aqiValue)

        scale.onUpdated = { color, x ->
            val xPos = (x - valueView.width / 2).roundToInt()
            val params = valueView.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(xPos, 8.dpToPx(), 0, 0)

            with(valueView) {
                setBackgroundTint(color)
                setContrastTextColor(color)
                layoutParams = params
            }
        }
    }

    fun bindForecast(forecast: Forecast) = with(forecast) {
        Timber.d("update")

        val current = currentConditions

        val label = current.aqiCategory?.category ?: context.getString(StringResources.aqiUnknown)
        this@AqiView.label.text = label

        // A missing AQI becomes -1, which hides the badge and makes the scale skip its marker.
        val value = current.aqi ?: -1.0

        if (value == -1.0) {
            valueView.isVisible = false
        } else {
            valueView.isVisible = true
            // For example, 42.6 shows as 43, the same rounded value the scale uses to place the
            // marker.
            valueView.text = value.roundToInt().toString()
        }
        scale.updateAqi(value.roundToInt())
    }
}
