/*
 * Draws a small wind widget with a fixed background, a wind-direction arrow, and a rounded speed
 * with its unit. The forecast's current conditions are read independently for direction and speed.
 * Each part is made visible when its value exists and hidden when it is missing, so stale values
 * are never left showing. Completion is signalled after all views are set.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.RemoteViews
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.util.toBitmap
import androidx.core.content.res.ResourcesCompat
import com.ralnovik.android.myradarpro.R.drawable as DrawableResources
import kotlin.math.roundToInt

class SmallWindWidget : BaseAppWidgetProvider() {
    override fun getLayoutId(context: Context): Int = LayoutIds.widgetWind
    override fun getProviderType(): String = "v_widg_wind"
    override fun getTouchViewId(context: Context): Int = ResourceIds.windWidgetRoot

    override fun applyRemoteViews(context: Context, views: RemoteViews, onSetWidgetViewsCompleted: () -> Unit) {
        fetchForecastOrNull { forecast ->
            views.setImageViewResource(ResourceIds.windWidgetBackground, DrawableResources.windBackground)
            val windDirection = forecast?.currentConditions?.windDir
            val windSpeed = forecast?.currentConditions?.windSpeed

            windDirection?.let {
                // Adds 90 to the normalized direction before drawing; for example, 180 becomes
                // 270f when passed to toBitmap.
                val degreeValue = it.normalizedDegrees + 90

                // A fully transparent ColorDrawable stands in if the arrow resource cannot be
                // loaded, so toBitmap always has a drawable.
                val drawable = ResourcesCompat.getDrawable(context.resources, DrawableResources.windArrow, null) ?: ColorDrawable(0)
                views.setViewVisibility(ResourceIds.windWidgetArrow, View.VISIBLE)
                views.setImageViewBitmap(ResourceIds.windWidgetArrow, drawable.toBitmap(degreeValue.toFloat()))
            } ?: views.setViewVisibility(ResourceIds.windWidgetArrow, View.INVISIBLE)

            windSpeed?.let {
                // The speed is rounded to the nearest whole number, so 12.6 is shown as "13" and
                // 12.4 as "12".
                val speed = it.value.roundToInt().toString()
                val unit = it.units
                views.setViewVisibility(ResourceIds.windWidgetSpeed, View.VISIBLE)
                views.setTextViewText(ResourceIds.windWidgetSpeed, speed)

                views.setViewVisibility(ResourceIds.windWidgetUnit, View.VISIBLE)
                views.setTextViewText(ResourceIds.windWidgetUnit, unit)
            } ?: apply {
                views.setViewVisibility(ResourceIds.windWidgetUnit, View.INVISIBLE)
                views.setViewVisibility(ResourceIds.windWidgetSpeed, View.INVISIBLE)
            }

            onSetWidgetViewsCompleted()
        }
    }
}
