/*
 * Holds the pager page built for view type 1. On creation it wires a vertical inner list with
 * dividers to a single DayRvAdapter, and each bind passes the full forecast to that adapter rather
 * than building a new one.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.adapters.DayRvAdapter
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class DetailViewHolder(itemView: View) : ForecastViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(ResourceIds.recyclerDetail)
    private val layoutManager: LinearLayoutManager
    private val adapter: DayRvAdapter

    init {
        layoutManager = LinearLayoutManager(itemView.context)
        val dividerDecoration = DividerItemDecoration(itemView.context, layoutManager.orientation)
        // If the drawable lookup returns null, the decoration keeps the divider it was constructed
        // with.
        ContextCompat.getDrawable(itemView.context, DrawableRes.listDivider)?.let {
            dividerDecoration.setDrawable(it)
        }
        adapter = DayRvAdapter()

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.adapter = adapter
        // Tells the RecyclerView that adapter changes do not alter its own size, so data updates
        // skip a relayout of its parent.
        recyclerView.setHasFixedSize(true)
    }

    override fun bind(forecast: Forecast) {
        adapter.setForecast(forecast)
    }
}
