/*
 * Shows current conditions and today's range from a Forecast in an inflated summary layout. The
 * constructor caches every child view. bindForecast fills them from the forecast's current
 * conditions and its first daily entry, while showEmptyState writes dash placeholders and fixed
 * tints. Missing values fall back to a localized not-available string. The high and low labels get
 * a background tint taken from the temperature, plus a text color chosen against that tint.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.ui.getTemperatureColor
import com.ralnovik.android.util.setBackgroundTint
import com.ralnovik.android.util.setContrastTextColor
import com.ralnovik.android.myradarpro.R.id as ArcIds
import com.ralnovik.android.myradarpro.R.layout as ArcLayouts
import com.ralnovik.android.myradarpro.R.string as StringResources

class SummaryView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    val currentTempText: TextView
    val divider: View
    val precipitationText: TextView
    val lowTempText: TextView
    val highTempText: TextView
    val humidityText: TextView
    val conditionIcon: ImageView
    val windText: TextView
    val windArrow: ImageView

    /**
     * Loaded on first use and then cached, so the string resource is read only when some value is
     * actually missing.
     */
    private val naStringLazy = lazy { context.getString(StringResources.notAvailable) }
    private val naString get() = naStringLazy.value

    init {
        val view = inflate(context, ArcLayouts.summaryView, this)
        currentTempText = view.findViewById(ArcIds.currentTemp)
        divider = view.findViewById(ArcIds.divider)
        precipitationText = view.findViewById(ArcIds.precipitation)
        lowTempText = view.findViewById(ArcIds.lowTemp)
        highTempText = view.findViewById(ArcIds.highTemp)
        humidityText = view.findViewById(ArcIds.humidity)
        conditionIcon = view.findViewById(ArcIds.conditionIcon)
        windText = view.findViewById(ArcIds.wind)
        windArrow = view.findViewById<ImageView>(ArcIds.windArrow)
    }

    fun showEmptyState() {
        currentTempText.text = "--°"

        // high
        val highTempColor = Color.argb(1, 0xe0, 0xe0, 0xe0)
        highTempText.text = "--°"
        highTempText.setBackgroundTint(highTempColor)
        highTempText.setContrastTextColor(highTempColor)

        // low
        val lowTempColor = Color.argb(1, 0x62, 0x62, 0x62)
        lowTempText.text = "--°"
        lowTempText.setBackgroundTint(lowTempColor)
        lowTempText.setContrastTextColor(lowTempColor)

        conditionIcon.setImageResource(WeatherCondition.Unknown.iconResId)
        humidityText.text = "--%"
        windText.text = "--"
    }

    @SuppressLint("SetTextI18n")
    fun bindForecast(forecast: Forecast) {
        val currentConditions = forecast.currentConditions
        // A null temperature shows the not-available string; otherwise the value's own toString
        // supplies the text.
        currentTempText.text = currentConditions.temperature?.toString() ?: naString

        // The first daily entry stands for today; an empty map gives null, and both range labels
        // then show the not-available string.
        val today = forecast.dailyForecasts.values.getOrNull(0)

        // let runs on the nullable result, so a missing max still sets the text, while the tint
        // and text color keep whatever a previous bind or showEmptyState applied.
        today?.tempMax.let { tempMax ->
            highTempText.text = tempMax?.toString() ?: naString
            if (tempMax != null) {
                val highTempColor = tempMax.getTemperatureColor()
                highTempText.setBackgroundTint(highTempColor)
                highTempText.setContrastTextColor(highTempColor)
            }
        }

        today?.tempMin.let { tempMin ->
            lowTempText.text = tempMin?.toString() ?: naString
            if (tempMin != null) {
                val lowTempColor = tempMin.getTemperatureColor()
                lowTempText.setBackgroundTint(lowTempColor)
                lowTempText.setContrastTextColor(lowTempColor)
            }
        }

        // A missing condition icon falls back to the unknown-condition icon rather than leaving
        // the previous one in place.
        conditionIcon.setImageResource(
            currentConditions.icon?.iconResId
                ?: WeatherCondition.Unknown.iconResId
        )

        humidityText.text = currentConditions.humidity?.toString() ?: naString
        windText.text = currentConditions.windSpeed?.toString() ?: naString

        // Without a direction the arrow keeps its previous rotation; nothing here resets it to
        // zero.
        currentConditions.windDir?.let { windDirection ->
            windArrow.rotation = windDirection.arrowIconRotation
        }
    }
}
