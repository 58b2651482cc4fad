/*
 * Tracks the app's home-screen widgets across a fixed list of provider classes, reports how many
 * of each are placed and asks them to refresh. On construction it starts a collector on the given
 * scope. Whenever noAdsFlow emits, that collector enables or disables the RadarWidget component,
 * for as long as the scope lives. updateWidgets first checks that any widget is placed. It then
 * sends each class that has placed widgets an explicit ACTION_APPWIDGET_UPDATE broadcast carrying
 * its IDs. Each AppWidgetManager lookup catches RuntimeException per class, so a failing class is
 * logged and skipped while the loop goes on.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.ralnovik.android.myradar.billing.MyRadarBilling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
class WidgetUpdater(private val context: Context, mainCoroutineScope: CoroutineScope, myRadarBilling: MyRadarBilling) {
    init {
        mainCoroutineScope.launch {
            // collect suspends for the life of the flow, and every emitted value toggles the
            // component again.
            myRadarBilling.noAdsFlow.collect { enabled ->
                Timber.d("widgetEnabledFlow, enabled: $enabled")
                setPremiumWidgetsEnabled(enabled)
            }
        }
    }

    fun hasWidgets(): Boolean {
        return hasWidgets(context)
    }

    /**
     * Gives null rather than an empty map when no class has placed widgets; classes with zero IDs
     * are left out, for example {"SummaryWidget": 2}.
     */
    fun getWidgetCounts(): Map<String, Int>? {
        val map = mutableMapOf<String, Int>()
        val manager = AppWidgetManager.getInstance(context)

        for (widgetClass in widgetClasses) {
            try {
                val ids = manager.getAppWidgetIds(ComponentName(context, widgetClass))

                if (ids.isNotEmpty()) {
                    map[widgetClass.simpleName] = ids.size
                }
            } catch (e: RuntimeException) {
                Timber.e(e)
            }
        }
        return if (map.isEmpty()) null else map

    }

    private fun setPremiumWidgetsEnabled(enabled: Boolean) {
        Timber.wtf("setPremiumWidgetsEnabled, enabled: $enabled")

        val enabledSetting =
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        val componentName = ComponentName(context, RadarWidget::class.java)
        // DONT_KILL_APP changes the component state without stopping the app's process.
        context.packageManager.setComponentEnabledSetting(
            componentName,
            enabledSetting,
            PackageManager.DONT_KILL_APP
        )
    }

    fun updateWidget(manager: AppWidgetManager, c: Class<*>) {
        try {
            // The elvis covers a null array coming back from the platform call.
            val widgetIds = manager.getAppWidgetIds(ComponentName(context, c))
                ?: return
            if (widgetIds.isEmpty()) {
                return
            }
            Timber.wtf("updateWidget, class: %s", c.simpleName)
            // The explicit intent targets class c, so only that provider receives this update.
            val intent = Intent(context, c)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            Timber.d(
                "updating %s amount of %s class",
                widgetIds.size,
                c.simpleName
            )
            context.sendBroadcast(intent)
        } catch (e: RuntimeException) {
            Timber.e(e)
        }
    }

    fun updateWidgets() {
        // The up-front check skips the per-class broadcasts when nothing is placed, at the cost of
        // a second pass of lookups when something is.
        if (hasWidgets()) {
            Timber.d("updateWidgets")
            val manager = AppWidgetManager.getInstance(context)
            for (widgetClass in widgetClasses) {
                updateWidget(manager, widgetClass)
            }
        }
    }

    companion object {
        /**
         * A provider missing from this array is never counted, checked or sent updates; the array
         * order sets the order of the broadcasts.
         */
        private val widgetClasses = arrayOf(
            SmallBasicWidget::class.java,
            SmallRainWidget::class.java,
            SmallHiLoWidget::class.java,
            SmallWindWidget::class.java,
            SummaryWidget::class.java,
            RadarWidget::class.java
        )

        /**
         * Returns true at the first class with any ID, and false when every class has none or
         * every lookup throws.
         */
        fun hasWidgets(context: Context): Boolean {
            val manager = AppWidgetManager.getInstance(context)

            for (widgetClass in widgetClasses) {
                try {
                    val ids = manager.getAppWidgetIds(ComponentName(context, widgetClass))

                    if (ids.isNotEmpty()) {
                        return true
                    }
                } catch (e: RuntimeException) {
                    Timber.e(e)
                }
            }
            return false
        }
    }
}
