/*
 * Supplies exactly four pages, each with its own view type equal to its position, so every
 * position gets a distinct layout and holder class. One shared forecast is kept here and pushed
 * into whichever holders get bound.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

class ForecastAdapter(private val context: Context) :
    RecyclerView.Adapter<ForecastViewHolder>() {

    private var forecast: Forecast? = null

    override fun getItemCount() = 4

    /**
     * Makes viewType equal to position, so onCreateViewHolder can switch on it directly.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: ForecastViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: ForecastViewHolder, position: Int) {
        // Until setForecast runs, the pages are created but left unbound.
        forecast?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForecastViewHolder {
        val layout =
            when (viewType) {
                1 -> LayoutIds.detailLayout
                2 -> LayoutIds.extrasLayout
                3 -> LayoutIds.cloudsLayout
                else -> LayoutIds.summaryLayout
            }
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        // Must stay in step with the layout switch above, since each holder looks up its own list
        // id in the inflated view.
        return when (viewType) {
            1 -> DetailViewHolder(view)
            2 -> ExtrasViewHolder(view)
            3 -> CloudsViewHolder(view)
            else -> SummaryViewHolder(view)
        }
    }

    fun setForecast(forecast: Forecast) {
        this.forecast = forecast
        notifyDataSetChanged()
    }
}
