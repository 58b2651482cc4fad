/*
 * Renders the forecast summary as a square bitmap for a home-screen widget and puts it into the
 * given RemoteViews. Once fetchForecastOrNull hands over a forecast or null, it hides the loading
 * view and shows the image view. It then builds an off-screen ForecastSummaryView and sizes and
 * lays it out by hand. It draws the view to a bitmap and scales that down when its byte count
 * reaches the memory estimate. onSetWidgetViewsCompleted runs only after the bitmap is set, inside
 * the fetch callback, so the caller learns when the views are filled.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import androidx.core.view.drawToBitmap
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradar.forecast.ui.view.ForecastSummaryView
import com.ralnovik.android.util.DisplayUtils
import com.ralnovik.android.util.dpToPx
import timber.log.Timber
class SummaryWidget : BaseAppWidgetProvider() {
    override fun getLayoutId(context: Context): Int = LayoutIds.summaryWidget

    override fun getProviderType(): String = "v_widg_summary"

    override fun getTouchViewId(context: Context): Int = ResourceIds.summaryWidgetTouch

    /**
     * Lower bound for the square's side, in the same units as minSideLength; the chosen value is
     * converted by dpToPx afterwards.
     */
    private val minSize = 180

    override fun applyRemoteViews(context: Context, views: RemoteViews, onSetWidgetViewsCompleted: () -> Unit) {
        fetchForecastOrNull { forecast ->
            views.setViewVisibility(ResourceIds.summaryLoading, View.INVISIBLE)
            views.setViewVisibility(ResourceIds.summaryImage, View.VISIBLE)

            // The rendered summary is never smaller than minSize on a side
            val pixelsSideSize = (if (minSideLength >= minSize) {
                minSideLength
            } else {
                minSize
            }).dpToPx()

            Timber.d("setWidgetViews -> size in pixels: $pixelsSideSize")
            val widgetSummaryView = ForecastSummaryView(context).also { widgetSummaryView ->
                if (forecast == null) {
                    widgetSummaryView.clearSummary()
                    views.setViewVisibility(ResourceIds.summaryNoData, View.VISIBLE)
                } else {
                    widgetSummaryView.updateForecast(forecast)
                    views.setViewVisibility(ResourceIds.summaryNoData, View.INVISIBLE)
                }
                // Sized here: the arc's posted sizing runs only in a window.
                widgetSummaryView.layoutSummary(pixelsSideSize)
                // EXACTLY on both axes forces the square size whatever the view would ask for. The
                // following layout call gives it bounds, which drawToBitmap requires because it
                // throws for a view that has not been laid out.
                widgetSummaryView.measure(
                    View.MeasureSpec.makeMeasureSpec(pixelsSideSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(pixelsSideSize, View.MeasureSpec.EXACTLY)
                )
                widgetSummaryView.layout(0, 0, pixelsSideSize, pixelsSideSize)
                // The background is drawn into the bitmap along with the summary, since
                // drawToBitmap captures the whole view.
                widgetSummaryView.setBackgroundResource(WidgetDrawableIds.widgetBackground)
            }

            val maxBitmapSize = DisplayUtils.estimateBitmapMemory(context)

            // ARGB_8888 takes 4 bytes per pixel, so a 500-pixel side gives 1,000,000 bytes.
            val bmTemp = widgetSummaryView.drawToBitmap(Bitmap.Config.ARGB_8888)

            Timber.wtf("Bitmap size: ${bmTemp.byteCount}, max Bitmap size: $maxBitmapSize")
            Timber.d("setWidgetViews -> Bitmap size: ${bmTemp.byteCount}, max Bitmap size: $maxBitmapSize")

            // The comparison is strict, so a bitmap exactly at the estimate is scaled too.
            val bitmap = if (bmTemp.byteCount < maxBitmapSize) {
                bmTemp
            } else {
                scaleBitmap(bmTemp, maxBitmapSize).apply {
                    Timber.wtf("Scale down the Bitmap, new Bitmap size is $byteCount")
                    Timber.d("setWidgetViews -> Scale down the Bitmap, new Bitmap size is $byteCount")
                }
            }

            views.setImageViewBitmap(ResourceIds.summaryImage, bitmap)
            // Only reached inside the fetch callback, after the image is set.
            onSetWidgetViewsCompleted()
        }
    }
}
