/*
 * Shows one day's summary row. The init block inflates a layout into this view and caches its
 * child views, and bindForecast fills them from a DailyForecast. When a value is missing, the row
 * falls back to an empty date, the Unknown condition icon, or a localized not-available string for
 * each temperature.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.forecast.model.forecast.DailyForecast
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.util.formatWeekdayShort
import com.ralnovik.android.myradarpro.R.string as StringResources
import java.time.ZoneId

class DayMaxMinTempView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Lazy, so the string is looked up on first use, which only happens when a temperature is
     * missing, and is then cached.
     */
    private val naString by lazy { context.getString(StringResources.notAvailable) }

    val dateText: TextView
    val iconView: ImageView
    val colorBar: HorizontalColorBar
    val minTempText: TextView
    val maxTempText: TextView

    init {
        // Inflating with this view as parent must come before the findViewById calls, because the
        // child views only exist once the layout has been inflated.
        inflate(context, LayoutIds.dayMaxMinTempView, this)
        dateText = findViewById(ResourceIds.idMessage)
        iconView = findViewById(ResourceIds.icon)
        colorBar = findViewById(ResourceIds.sparkline)
        minTempText = findViewById(ResourceIds.textMin)
        maxTempText = findViewById(ResourceIds.textMax)
    }

    fun bindForecast(dailyForecast: DailyForecast, colors: IntArray, zoneId: ZoneId) {
        // The start instant is moved into zoneId before formatting, so the weekday matches that
        // zone rather than the zone the timestamp carries.
        dateText.text = dailyForecast.startTime?.withZoneSameInstant(zoneId)?.formatWeekdayShort() ?: ""
        iconView.setImageResource(dailyForecast.icon?.iconResId ?: WeatherCondition.Unknown.iconResId)
        // The caller supplies the colors as given, and this row does not derive them from the
        // forecast.
        colorBar.setData(colors)
        maxTempText.text = dailyForecast.tempMax?.toString() ?: naString
        minTempText.text = dailyForecast.tempMin?.toString() ?: naString
    }
}
