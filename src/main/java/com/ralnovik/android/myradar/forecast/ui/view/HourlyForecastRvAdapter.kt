/*
 * Binds a list of hourly forecast entries to RecyclerView rows, each inflated from one layout and
 * filled by the inner ViewHolder. Callers replace the whole list through updateItems or
 * clearItems, and both redraw every row. TemperatureItem rows show temperature and wind, while
 * SunriseItem and SunsetItem rows show a fixed label in the temperature slot.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes

class HourlyForecastRvAdapter : RecyclerView.Adapter<HourlyForecastRvAdapter.ViewHolder>() {
    /**
     * Assigning this directly does not notify the RecyclerView; updateItems and clearItems replace
     * it and then call notifyDataSetChanged so the rows are rebound.
     */
    var items: List<HourlyForecastItem> = emptyList()

    fun clearItems() {
        items = emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params from the XML apply.
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.hourly_forecast_list_item, parent, false)
        return ViewHolder(view)
    }

    fun updateItems(hourModels: List<HourlyForecastItem>) {
        items = hourModels
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.bind(items[position])
    }

    /**
     * The six child views are looked up once per holder and reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Resolved on first use and then cached for the life of this holder.
         */
        private val calmString by lazy { itemView.context.getString(StringRes.calm) }
        private val sunriseString by lazy { itemView.context.getString(StringRes.sunrise) }
        private val sunsetString by lazy { itemView.context.getString(StringRes.sunset) }

        private val conditionIcon = itemView.findViewById<ImageView>(ResourceIds.conditionIcon)
        private val summaryText = itemView.findViewById<TextView>(ResourceIds.summaryText)
        private val temperatureText = itemView.findViewById<TextView>(ResourceIds.temperatureText)
        private val windArrow = itemView.findViewById<ImageView>(ResourceIds.windArrow)
        private val windText = itemView.findViewById<TextView>(ResourceIds.windText)
        private val precipText = itemView.findViewById<TextView>(ResourceIds.precipText)

        fun bind(hourlyRvModel: HourlyForecastItem) {
            conditionIcon.setImageResource(hourlyRvModel.iconResId)
            summaryText.text = hourlyRvModel.timeLabel

            // Rows are recycled, so every bind sets the visibility of all three wind views to undo
            // what an earlier item left behind. Only TemperatureItem carries wind data; for other
            // items windSpeed is null and the wind views become INVISIBLE, keeping their space.
            val temperatureItem = hourlyRvModel as? HourlyForecastItem.TemperatureItem
            val windSpeed = temperatureItem?.weatherIcon
            if (windSpeed != null) {
                windText.visibility = View.VISIBLE
                // Example: a value of 0.0 removes the arrow with GONE, hides the units text with
                // INVISIBLE and leaves windText visible for the calm label.
                windArrow.visibility = if (windSpeed.value == 0.0) View.GONE else View.VISIBLE
                precipText.visibility = if (windSpeed.value == 0.0) View.INVISIBLE else View.VISIBLE
            } else {
                windArrow.visibility = View.INVISIBLE
                windText.visibility = View.INVISIBLE
                precipText.visibility = View.INVISIBLE
            }

            when {
                temperatureItem != null -> {
                    temperatureText.text = temperatureItem.temperatureString
                    // Temperature is set before this early return, so an item without wind still
                    // shows its temperature.
                    windSpeed ?: return
                    if (windSpeed.value == 0.0) {
                        windText.text = calmString
                    } else {
                        // Rotation and units are updated only for non-zero wind; when calm, the
                        // arrow is GONE and the units text INVISIBLE, so their old values are not
                        // seen.
                        windArrow.rotation = temperatureItem.windDegrees
                        windText.text = windSpeed.formatValue()
                        precipText.text = windSpeed.units
                    }
                }
                // Sunrise and sunset rows reuse the temperature text view for their label, and
                // their wind views were already hidden above.
                hourlyRvModel is HourlyForecastItem.SunriseItem -> {
                    temperatureText.text = sunriseString
                }
                hourlyRvModel is HourlyForecastItem.SunsetItem -> {
                    temperatureText.text = sunsetString
                }
            }
        }
    }
}
