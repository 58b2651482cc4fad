/*
 * Holds the pager page for view type 0, which is also the fallback for any other type. It sets up
 * a vertical inner list with row dividers once, backed by a DetailedDayTemperatureAdapter, and
 * each bind forwards the whole forecast to that adapter.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.adapters.DetailedDayTemperatureAdapter
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class SummaryViewHolder(itemView: View) : ForecastViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(ResourceIds.recyclerSummary)
    private val layoutManager: LinearLayoutManager
    private val adapter: DetailedDayTemperatureAdapter

    init {
        layoutManager = LinearLayoutManager(itemView.context)
        // The layout manager must exist before this line because its orientation picks the divider
        // direction; vertical gives lines between rows.
        val dividerDecoration = DividerItemDecoration(itemView.context, layoutManager.orientation)
        // A null drawable leaves the decoration's default divider in place.
        ContextCompat.getDrawable(itemView.context, DrawableRes.listDivider)?.let {
            dividerDecoration.setDrawable(it)
        }

        adapter = DetailedDayTemperatureAdapter()

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    override fun bind(forecast: Forecast) {
        adapter.setForecast(forecast)
    }
}
