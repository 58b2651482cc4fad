/*
 * Shows the current precipitation probability next to a fixed rain icon in a small widget. Any
 * value missing along the chain becomes the placeholder string.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget

import android.content.Context
import android.widget.RemoteViews
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradarpro.R.string as StringResources

class SmallRainWidget : BaseAppWidgetProvider() {
    override fun getLayoutId(context: Context): Int = LayoutIds.widgetRain
    override fun getProviderType(): String = "v_widg_rain"
    override fun getTouchViewId(context: Context): Int = ResourceIds.rainWidgetRoot

    override fun applyRemoteViews(context: Context, views: RemoteViews, onSetWidgetViewsCompleted: () -> Unit) {
        fetchForecastOrNull { forecast ->
            val placeHolder = context.getString(StringResources.placeholder)
            // The probability is shown as the value's own toString.
            val currentPrecipitation = forecast?.currentConditions?.precipitationProbability?.toString() ?: placeHolder

            views.setTextViewText(ResourceIds.rainWidgetText, currentPrecipitation)
            // The icon comes from a fixed WeatherCondition.Rain value and is set on every refresh,
            // whether or not forecast data exists.
            views.setImageViewBitmap(ResourceIds.rainWidgetIcon, WeatherCondition.Rain("nra").toBitmap(context))

            onSetWidgetViewsCompleted()
        }
    }
}
