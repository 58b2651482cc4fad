/*
 * Holds the pager page built for view type 3: it sets up a vertical inner list with row dividers
 * once per holder, then on each bind hands the whole forecast to a CloudsRvAdapter. The inner
 * adapter is created once and reused, so rebinding only replaces its data.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.adapters.CloudsRvAdapter
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class CloudsViewHolder(itemView: View) : ForecastViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(ResourceIds.recyclerClouds)
    private val layoutManager: LinearLayoutManager
    private val adapter: CloudsRvAdapter

    init {
        layoutManager = LinearLayoutManager(itemView.context)
        // Reads the orientation from the layout manager created just above, so that line must come
        // first; with the default vertical orientation the dividers fall between rows.
        val dividerDecoration = DividerItemDecoration(itemView.context, layoutManager.orientation)
        ContextCompat.getDrawable(itemView.context, DrawableRes.listDivider)?.let {
            dividerDecoration.setDrawable(it)
        }
        adapter = CloudsRvAdapter()

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    override fun bind(forecast: Forecast) {
        adapter.setForecast(forecast)
    }
}
