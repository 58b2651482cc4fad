/*
 * Shows the current-conditions icon and the pressure value in a small widget, using the forecast
 * handed in by fetchForecastOrNull. It signals completion after the views are set.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget

import android.content.Context
import android.widget.RemoteViews
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringResources

class SmallBasicWidget : BaseAppWidgetProvider() {
    override fun getLayoutId(context: Context): Int = LayoutIds.widgetNow
    override fun getProviderType(): String = "v_widg_now"
    override fun getTouchViewId(context: Context): Int = ResourceIds.basicWidgetRoot

    override fun applyRemoteViews(context: Context, views: RemoteViews, onSetWidgetViewsCompleted: () -> Unit) {
        fetchForecastOrNull { forecast ->
            forecast?.currentConditions?.icon?.toBitmap(context)?.let { icon ->
                val pressure = forecast.currentConditions?.pressure?.toString()
                    ?: context.getString(StringResources.placeholder)

                views.setImageViewBitmap(ResourceIds.basicWidgetIcon, icon)
                views.setTextViewText(ResourceIds.basicWidgetText, pressure)
            }

            onSetWidgetViewsCompleted()
        }
    }
}
