/*
 * The shared base for forecast home-screen widgets. For each update it reads the widget's size
 * from the AppWidgetManager options and builds RemoteViews from the subclass layout. The subclass
 * fills those views through applyRemoteViews, this class attaches a tap broadcast, and the result
 * goes back to the manager. A tap returns as a broadcast carrying touchAction; onReceive routes it
 * to onTapOnWidget, which opens a settings or launch screen depending on location permission. The
 * size fields are mutable state shared by all widget ids that this provider instance handles.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.RemoteViews
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.app.activity.LaunchActivity
import com.ralnovik.android.myradar.app.services.WidgetConfigActivity
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.DisplayUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.min
import kotlin.math.sqrt

abstract class BaseAppWidgetProvider : Hilt_BaseAppWidgetProvider() {

    @Inject
    lateinit var prefRepository: PrefRepository

    @Inject
    lateinit var myRadarLocationProvider: MyRadarLocationProvider

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var json: Json

    @Inject
    lateinit var ioCoroutineScope: CoroutineScope

    /**
     * These stay 0 until onUpdate or onAppWidgetOptionsChanged reads the options. Both overwrite
     * them for each widget id, so they hold the size of the last id processed.
     */
    var minWidth: Int = 0
        private set
    var minHeight: Int = 0
        private set
    var maxWidth: Int = 0
        private set
    var maxHeight: Int = 0
        private set

    // smaller of the widget's minimum width and minimum height
    val minSideLength: Int
        get() = min(minHeight, minWidth)

    /**
     * The same string is set on the tap intent in setOnTouchIntent and matched in onReceive, which
     * tells taps apart from system widget broadcasts.
     */
    private val touchAction = "widgetTouchAction"

    fun scaleBitmap(bitmap: Bitmap, maxBytes: Int): Bitmap = with(bitmap) {
        // Resizes the bitmap, keeping its aspect ratio, so that width * height is about maxBytes / 6

        val widthToHeightRatio =
            width.toDouble() / // current width of the bitmap
                    height  // current height of the bitmap

        // Example: a 400x200 bitmap gives ratio 2.0, and maxBytes 960000 gives 960000 / 6 / 2 =
        // 80000. The square root truncates to 282, so the new size is 564x282 = 159048 pixels,
        // just under 160000 because both toInt calls round down.
        val newHeight = sqrt(maxBytes / 6.0 / widthToHeightRatio).toInt()
        val newWidth = (newHeight * widthToHeightRatio).toInt()

        Timber.d(
            "createScaledBitmap: current width: $width, current height: $height\n" +
                    "  new bitmapWidth: $newWidth; bitmapHeight: $newHeight"
        )

        Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
    }

    /**
     * Whether the stored forecast may be used is decided on the calling thread. The read and the
     * decode happen inside a coroutine on ioCoroutineScope, so onForecastFetched runs there and
     * not on the caller's thread.
     */
    fun fetchForecastOrNull(onForecastFetched: (Forecast?) -> Unit) {
        val canUseStoredForecast = ForecastWorker.canUseStoredForecast(prefRepository)
        Timber.d("fetchForecastOrNull, canUseStoredForecast: $canUseStoredForecast")

        ioCoroutineScope.launch {
            // get forecast from prefs
            val storedForecast = if (canUseStoredForecast) {
                ForecastWorker.getStoredForecast(prefRepository) // could be null
            } else {
                null
            }

            // create forecast object out of that data, or null if it is not parsable
            val forecast = storedForecast?.ifBlank { null }?.let {
                runCatching { json.decodeFromString(Forecast.serializer(), it) }.getOrNull()
            }
            onForecastFetched(forecast)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        Timber.d("onAppWidgetOptionsChanged")

        // The size is read again from the manager rather than from newOptions.
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

        Timber.d(
            "onAppWidgetOptionsChanged -> " +
                    "minWidth: $minWidth, minHeight: $minHeight, " +
                    "maxWidth: $maxWidth, maxHeight: $maxHeight"
        )

        // The whole view tree is rebuilt so the subclass can lay it out again for the new size.
        context.setRemoteViews { views ->
            context.updateWidget(appWidgetManager, appWidgetId, views)
        }
    }

    /**
     * Along with logging, this cancels the scheduled forecast work.
     */
    override fun onDisabled(context: Context) {
        Timber.wtf("onDisabled")
        analytics.logEventWithParams(
            "f_widget",
            "p_widg_type",
            getProviderType(),
            "v_widg_enabled",
            "v_widg_disabled"
        )
        ForecastWorker.cancelForecastWork(
            context = context,
            prefRepository = prefRepository,
            reason = "widget disabled"
        )
    }

    /**
     * Only logs analytics; no forecast work is scheduled here.
     */
    override fun onEnabled(context: Context) {
        Timber.wtf("onEnabled")
        analytics.logEventWithParams(
            "f_widget",
            "p_widg_type",
            getProviderType(),
            "v_widg_enabled",
            "v_widg_enabled"
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The parent runs first so that standard widget broadcasts are still sent on to onUpdate,
        // onEnabled and the other callbacks.
        super.onReceive(context, intent)

        intent.action?.also { action ->
            Timber.d("action: %s", action)

            // A user has tapped on the widget
            if (action == touchAction) {
                onTapOnWidget(context)
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Timber.d("onUpdate, appWidgetIds: %s", appWidgetIds.joinToString(", "))

        // Sizes are read and views built one widget id at a time, using the shared size fields for
        // each id in turn.
        appWidgetIds.forEach { appWidgetId ->
            val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
            minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

            Timber.d(
                "onUpdate -> " +
                        "minWidth: $minWidth, minHeight: $minHeight, " +
                        "maxWidth: $maxWidth, maxHeight: $maxHeight"
            )

            context.setRemoteViews { views ->
                context.updateWidget(appWidgetManager, appWidgetId, views)
            }
        }
    }

    fun onTapOnWidget(context: Context) {
        Timber.d("onTapOnWidget")
        analytics.logEventWithParams(
            "f_widget",
            "p_widg_type",
            getProviderType(),
            "v_widg_enabled",
            "v_widg_tapped"
        )

        // The intent is built on either path. FLAG_ACTIVITY_NEW_TASK is needed because a receiver
        // Context is not an Activity.
        val requestLocationPermissionIntent: Intent
        if (!myRadarLocationProvider.hasForegroundLocationAccess()) {
            Timber.wtf("navigate to WidgetConfigActivity, permission not granted")

            // navigate user to run the WidgetConfigActivity which request location permission
            requestLocationPermissionIntent = Intent(context, WidgetConfigActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)
        } else {
            Timber.wtf("navigate to LaunchActivity")

            // navigate user to the main activity
            requestLocationPermissionIntent = Intent(context, LaunchActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("opened_from", "v_widget")
        }
        context.startActivity(requestLocationPermissionIntent)
    }

    fun setOnTouchIntent(context: Context, views: RemoteViews) {
        Timber.d("setOnTouchIntent")
        // The explicit component is the concrete subclass, so the broadcast comes back to the same
        // provider type.
        val onTapIntent = Intent(context, this::class.java).apply {
            action = touchAction
        }
        // The request code and the intent (component plus action) are the same for every widget of
        // a provider class, so all of them share one PendingIntent. The tap therefore cannot say
        // which widget was pressed. FLAG_UPDATE_CURRENT refreshes that shared PendingIntent
        // instead of creating another one.
        val onTapPendingIntent = PendingIntent.getBroadcast(
            context,
            55678,
            onTapIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(getTouchViewId(context), onTapPendingIntent)
    }

    /**
     * The steps run in order: inflate the layout, let the subclass fill it, attach the tap intent,
     * then hand the views on. If the subclass never calls onApplied, nothing is pushed to the
     * widget.
     */
    fun Context.setRemoteViews(onSetRemoteViewsCompleted: (RemoteViews) -> Unit) {
        Timber.d("setRemoteViews")

        val views = RemoteViews(packageName, getLayoutId(this))
        applyRemoteViews(this, views) {
            setOnTouchIntent(this, views)
            onSetRemoteViewsCompleted(views)
        }
    }

    /**
     * Any Throwable from updateAppWidget is caught and logged together with the estimated bitmap
     * memory and the current size fields. It is not rethrown.
     */
    fun Context.updateWidget(
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        views: RemoteViews
    ) {
        try {
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } catch (e: Throwable) {
            val message = "Exception thrown when updating a widget." +
                    "\nMax bitmap size is ${DisplayUtils.estimateBitmapMemory(this)} " +
                    "\nminWidth: $minWidth, minHeight: $minHeight, " +
                    "maxWidth: $maxWidth, maxHeight: $maxHeight" +
                    "$e"
            Timber.w(message)
            Timber.wtf(message)
        }
    }

    /**
     * onApplied must be invoked once the views are filled; setRemoteViews waits on it before
     * attaching the tap intent and updating.
     */
    abstract fun applyRemoteViews(context: Context, views: RemoteViews, onApplied: () -> Unit)

    /**
     * This value is sent as the widget type in every analytics event.
     */
    abstract fun getProviderType(): String

    /**
     * This layout is inflated into a fresh RemoteViews on every update.
     */
    abstract fun getLayoutId(context: Context): Int

    /**
     * The view with this id receives the tap PendingIntent.
     */
    abstract fun getTouchViewId(context: Context): Int

}
