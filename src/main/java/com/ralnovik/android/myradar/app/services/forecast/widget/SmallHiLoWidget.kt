/*
 * Fills a small widget with the high and low temperatures of the first daily forecast. It falls
 * back to the placeholder string for either value that is unavailable, then signals completion.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget

import android.content.Context
import android.widget.RemoteViews
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringResources

class SmallHiLoWidget : BaseAppWidgetProvider() {
    override fun getLayoutId(context: Context): Int = LayoutIds.widgetHiLo
    override fun getProviderType(): String = "v_widg_hilo"
    override fun getTouchViewId(context: Context): Int = ResourceIds.hiLoWidgetRoot

    override fun applyRemoteViews(context: Context, views: RemoteViews, onSetWidgetViewsCompleted: () -> Unit) {
        fetchForecastOrNull { forecast ->
            val shortTermForecast = forecast?.dailyForecasts?.values?.getOrNull(0)

            val placeHolder = context.getString(StringResources.placeholder)

            // Each value falls back on its own, so a day with tempMax but no tempMin shows the max
            // and the placeholder.
            val min = shortTermForecast?.tempMin?.toString() ?: placeHolder
            val max = shortTermForecast?.tempMax?.toString() ?: placeHolder

            views.setTextViewText(ResourceIds.hiLoWidgetHigh, max)
            views.setTextViewText(ResourceIds.hiLoWidgetLow, min)

            onSetWidgetViewsCompleted()
        }
    }
}
