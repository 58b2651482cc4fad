/*
 * Fetches the forecast, takes its location and asks Coil to load a radar image sized to the
 * widget. The loaded image, or a "no data" message, is then pushed into every placed radar widget.
 * One RemoteViews instance is shared by all widget ids, and each load gets a RemoteViewsTarget
 * that edits it. Each callback of that target ends with a partial widget update. The request order
 * is onStart first, then one of onSuccess or onError. showBitmap, showErrorText and hideAllContent
 * each set a different mix of visibilities on the error text, timestamp and overlay.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.util.DisplayMetrics
import android.view.View
import android.widget.RemoteViews
import com.ralnovik.android.myradarpro.R.string as AppStrings
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.ralnovik.android.myradar.forecast.api.ForecastDataSource.Companion.generateRadarImageUrl
import com.ralnovik.android.util.DisplayUtils
import com.ralnovik.android.util.TimeFormatting
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import java.time.ZonedDateTime

@AndroidEntryPoint
class RadarWidget : Hilt_RadarWidget() {
    /**
     * Coil target bound to a single widget id. Each callback writes into the shared remoteViews
     * and then calls partiallyUpdateAppWidget, so only the views it changed are merged into that
     * widget.
     */
    inner class RemoteViewsTarget(
        val context: Context,
        val appWidgetManager: AppWidgetManager,
        val widgetId: Int,
        val remoteViews: RemoteViews
    ) : Target {
        override fun onStart(placeholder: Drawable?) {
            Logger.debug("RemoteViewsTarget onStart")
            // Hides only the text and overlay views; radarImage is not touched, so any previous
            // radar bitmap stays visible while the new one loads.
            hideAllContent(remoteViews)

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews)
        }

        override fun onSuccess(result: Drawable) {
            Logger.info("RemoteViewsTarget onSuccess")
            val maxSize = DisplayUtils.estimateBitmapMemory(context)

            // A result that is not a BitmapDrawable becomes null here and is reported with the
            // noData text instead of an image.
            val drawnBitmap = (result as? BitmapDrawable)?.bitmap

            if (drawnBitmap == null) {
                showErrorText(remoteViews, context.getString(AppStrings.noData))
            } else {
                var bitmap: Bitmap = drawnBitmap
                // The first scale runs only when byteCount is strictly above the estimate from
                // DisplayUtils. For example, a 1000x800 ARGB_8888 bitmap has 3,200,000 bytes.
                if (bitmap.byteCount > maxSize) {
                    bitmap = scaleBitmap(bitmap, maxSize)
                    Logger.debug("RemoteViewsTarget onSuccess -> scale down the Bitmap. New byte count is ${bitmap.byteCount}")

                    // Unlike the check above, this loop uses >=, so a scaled bitmap that lands
                    // exactly on maxSize is scaled once more before it is shown.
                    while (bitmap.byteCount >= maxSize) {
                        bitmap = scaleBitmap(bitmap, maxSize)
                        Logger.debug(
                            "RemoteViewsTarget onSuccess -> scale down the Bitmap. New byte count is ${bitmap.byteCount}. Max allowed: $maxSize"
                        )
                    }

                    showBitmap(remoteViews, context, bitmap)
                } else {
                    showBitmap(remoteViews, context, bitmap)
                }
            }

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews)
        }

        override fun onError(error: Drawable?) {
            Logger.info("RemoteViewsTarget onError")
            showErrorText(remoteViews, context.getString(AppStrings.noData))
            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews)
        }
    }

    override fun getLayoutId(context: Context): Int = LayoutIds.widgetRadar
    override fun getProviderType(): String = "v_widg_radar"
    override fun getTouchViewId(context: Context): Int = ResourceIds.radarWidgetRoot

    /**
     * Completion is signalled as soon as the image loads are queued, not when they finish; the
     * targets push their own updates later.
     */
    override fun applyRemoteViews(context: Context, views: RemoteViews, onSetWidgetViewsCompleted: () -> Unit) {
        fetchForecastOrNull { forecast ->
            val location = forecast?.location
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // If the id lookup throws, ids is null, no widget is touched, and
            // onSetWidgetViewsCompleted still runs.
            val ids = runCatching {
                appWidgetManager.getAppWidgetIds(ComponentName(context, RadarWidget::class.java))
            }.getOrNull()

            if (ids != null) {
                // With no forecast or no location, every widget gets the noData text and no image
                // request is made.
                if (location == null) {
                    showErrorText(views, context.getString(AppStrings.noData))
                    for (id in ids) appWidgetManager.partiallyUpdateAppWidget(id, views)
                } else {
                    // Every id gets its own request, but all of them write into the same views
                    // object.
                    for (id in ids) loadRadarImage(context, appWidgetManager, views, id, location)
                }
            }

            onSetWidgetViewsCompleted()
        }
    }

    private fun loadRadarImage(
        context: Context,
        appWidgetManager: AppWidgetManager,
        remoteViews: RemoteViews,
        appWidgetId: Int,
        location: Location
    ) {
        // ldpi      (low)         ~120dpi
        // mdpi      (medium)      ~160dpi
        // hdpi      (high)        ~240dpi
        // tvdpi     (tv)          ~213dpi
        // xhdpi     (extra-high)  ~320dpi
        // xxhdpi    (extra-extra high) ~480dpi
        // xxxhdpi   (extra-extra-extra high)  ~640dpi
        val densityDpi = context.resources.configuration.densityDpi
        val fontScaleValue = context.resources.configuration.fontScale

        // hiRes is true when the text is enlarged or the density is below 240dpi. For example,
        // mdpi (160) gives true, while xxhdpi (480) at fontScale 1.0 gives false.
        val hiRes = (fontScaleValue > 1.0f || densityDpi < DisplayMetrics.DENSITY_HIGH)
        Logger.debug("loadRadarImage -> densityDpi: $densityDpi, fontScale: $fontScaleValue")

        // The orientation chooses which pair of the provider's size bounds is sent as width and
        // height. Portrait sends maxHeight and minWidth; landscape sends minHeight and maxWidth.
        val (w, h) = context.resources.configuration.let {
            if (it.orientation == Configuration.ORIENTATION_PORTRAIT) listOf(maxHeight, minWidth)
            else listOf(minHeight, maxWidth)
        }

        val url = location.generateRadarImageUrl(context.getString(AppStrings.static_radar_base_url), w, h, hiRes, false)
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(RemoteViewsTarget(context, appWidgetManager, appWidgetId, remoteViews))
            .build()
        // Enqueue is asynchronous; the result reaches the RemoteViewsTarget callbacks rather than
        // this method.
        context.imageLoader.enqueue(request)
    }

    private fun showBitmap(remoteViews: RemoteViews, context: Context, bitmap: Bitmap) {
        remoteViews.setViewVisibility(ResourceIds.radarErrorText, View.INVISIBLE)
        remoteViews.setImageViewBitmap(ResourceIds.radarImage, bitmap)
        remoteViews.setViewVisibility(ResourceIds.radarTimestamp, View.VISIBLE)
        remoteViews.setViewVisibility(ResourceIds.radarOverlay, View.VISIBLE)

        // The timestamp records when the image was shown, taken from the device clock at success
        // time.
        val now = ZonedDateTime.now()
        val localizedShortDateTime = TimeFormatting.formatLocalizedShortDateTime(now, context)
        remoteViews.setTextViewText(ResourceIds.radarTimestamp, localizedShortDateTime)
    }

    private fun showErrorText(remoteViews: RemoteViews, errorString: String) {
        // Shows the message and hides the timestamp and overlay. radarImage keeps whatever bitmap
        // it last had.
        remoteViews.setViewVisibility(ResourceIds.radarErrorText, View.VISIBLE)
        remoteViews.setTextViewText(ResourceIds.radarErrorText, errorString)
        remoteViews.setViewVisibility(ResourceIds.radarTimestamp, View.INVISIBLE)
        remoteViews.setViewVisibility(ResourceIds.radarOverlay, View.INVISIBLE)
    }

    private fun hideAllContent(remoteViews: RemoteViews) {
        remoteViews.setViewVisibility(ResourceIds.radarErrorText, View.INVISIBLE)
        remoteViews.setViewVisibility(ResourceIds.radarTimestamp, View.INVISIBLE)
        remoteViews.setViewVisibility(ResourceIds.radarOverlay, View.INVISIBLE)
    }
}
