/*
 * Holds the pager page built for view type 2. Its constructor builds a vertical inner list with
 * dividers backed by one DetailedDayWindAdapter, and bind only forwards the forecast to that
 * adapter, so a recycled holder keeps its list setup.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.adapters.DetailedDayWindAdapter
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class ExtrasViewHolder(itemView: View) : ForecastViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(ResourceIds.recyclerExtras)
    private val layoutManager: LinearLayoutManager
    private val adapter: DetailedDayWindAdapter

    init {
        layoutManager = LinearLayoutManager(itemView.context)
        val dividerDecoration = DividerItemDecoration(itemView.context, layoutManager.orientation)
        ContextCompat.getDrawable(itemView.context, DrawableRes.listDivider)?.let {
            dividerDecoration.setDrawable(it)
        }
        // Created once per holder; later binds reuse this instance.
        adapter = DetailedDayWindAdapter()

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.adapter = adapter
        // Fixed size lets the forecast updates from bind skip a relayout of the parent page.
        recyclerView.setHasFixedSize(true)
    }

    override fun bind(forecast: Forecast) {
        adapter.setForecast(forecast)
    }
}
