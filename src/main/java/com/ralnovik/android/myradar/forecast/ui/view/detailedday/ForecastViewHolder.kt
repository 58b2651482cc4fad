/*
 * The common base for the four pager page holders, so ForecastAdapter can bind any of them with
 * one forecast.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast

abstract class ForecastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(forecast: Forecast)
}
