/*
 * Sets up the application process. The constructor first gives this context to static holders.
 * onCreate then runs one fixed sequence of setup steps after Hilt has filled the injected fields.
 * Logging is wired first so later steps can log, and legacy pref cleanup runs before any pref is
 * written. The process lifecycle observer is registered last. Launch counters and first-install
 * data live in the pref repository, and WorkManager builds its workers through the injected
 * factory.
 */
package com.ralnovik.android.myradar.app

import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import appcontext.AppContextHolder
import coil.Coil
import coil.ImageLoaderFactory
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.analytics.AnalyticsKeys
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.app.services.forecast.widget.WidgetUpdater
import com.ralnovik.android.myradar.billing.PurchaseCache
import com.ralnovik.android.myradar.diagnosticreport.DiagnosticSummary
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import com.ralnovik.android.myradar.notifications.BgLocationHandler
import com.ralnovik.android.myradar.notifications.DeviceDetailsUploader
import com.ralnovik.android.myradar.notifications.TagUploader
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory
import com.ralnovik.android.myradartv.UpdateRecommendationsService
import com.ralnovik.android.tectonic.TectonicRequestDelegateHolder
import com.ralnovik.android.telemetry.TelemetryUploader
import dagger.hilt.android.HiltAndroidApp
import device.info.AppInfo
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import app.prefs2.WeatherLayerPrefs
import logging.Logger
import okhttp3.OkHttpClient
import app.prefs.PrefCleanup
import app.billing.products.Product2
import tracking.RemoteTracking
import worker.AppWorkerFactory

@HiltAndroidApp
open class MyRadarApplication : BaseApplication(), Configuration.Provider {

    @Inject lateinit var prefMigrations: PrefCleanup
    @Inject lateinit var appAnalytics: Analytics
    @Inject lateinit var okHttpClient: OkHttpClient
    @Inject lateinit var locationProvider: MyRadarLocationProvider
    @Inject lateinit var workerFactory: AppWorkerFactory
    @Inject lateinit var loggingTree: Logger.LogTree
    @Inject lateinit var wuConfig: WuConfig
    @Inject lateinit var myDrivesProvider: MyDrivesProvider
    @Inject lateinit var imageLoaderFactory: ImageLoaderFactory
    @Inject lateinit var applicationLifecycleObserver: ApplicationLifecycleObserver
    @Inject lateinit var prefRepository: PrefRepository
    @Inject lateinit var coroutineScope: CoroutineScope
    @Inject lateinit var purchaseCache: PurchaseCache
    @Inject lateinit var skuList: Array<Product2>
    @Inject lateinit var diagnosticLogGenerator: DiagnosticSummary
    @Inject lateinit var tagUploader: TagUploader
    @Inject lateinit var deviceDetailsUploader: DeviceDetailsUploader
    @Inject lateinit var telemetryUploader: TelemetryUploader
    @Inject lateinit var bgLocationHandler: BgLocationHandler
    @Inject lateinit var widgetUpdater: WidgetUpdater

    /**
     * Stays 0 until onCreate sets it. SystemClock.uptimeMillis excludes deep sleep, so this suits
     * durations, not wall-clock time.
     */
    var appStartUptimeMillis: Long = 0L
    /**
     * Starts as cold, and nothing in this class changes it.
     */
    var launchType: AppLaunchType = AppLaunchType.COLD_APP_LAUNCH

    /**
     * This runs in the constructor, before super.onCreate performs Hilt injection, so the holders
     * have a context before any injected code runs.
     */
    init {
        AppContextHolder.appContext = this
        TectonicRequestDelegateHolder.appContext = this
        app.util.Logger.appContext = this
    }

    /**
     * The getter builds a new Configuration on each read and dereferences workerFactory. Reading
     * it before super.onCreate has injected that field throws
     * UninitializedPropertyAccessException.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        // Must come first: Hilt injects the lateinit fields here, and every step below uses them.
        super.onCreate()
        // Added before any other step so their log messages reach this tree.
        Logger.addTree(loggingTree)

        // Runs before any pref is written below.
        prefMigrations.cleanUpLegacyPrefs()
        AppUtils.init()

        // Taken after injection, pref cleanup and AppUtils.init, so time spent in those steps is
        // not counted from this mark.
        appStartUptimeMillis = SystemClock.uptimeMillis()

        // toList turns the injected array into a list for this call.
        RemoteTracking.initialize(this, prefRepository, purchaseCache, skuList.toList())
        initPreferences()
        wuConfig.queryWu()
        // Written on every launch, overwriting the previous value.
        prefRepository.putInt(
            "memory_class",
            AppInfo.getMemoryClass(this)
        )
        appAnalytics.setUserProperty("build_flavor", "pro")

        // Does work only on television devices.
        updateRecommendations()
        Logger.info("app onCreate version " + AppInfo.getVersionCode(this))
        Logger.info("app onCreate hash: " + AppInfo.getSignatureHash(this))
        Logger.info(diagnosticLogGenerator.buildSummary())
        myDrivesProvider.initializeIfEligible(this)
        Coil.setImageLoader(imageLoaderFactory)
        // Registered last. ProcessLifecycleOwner replays events up to its current state when an
        // observer is added, so the observer's onCreate and onStart run against a fully
        // initialised app.
        ProcessLifecycleOwner.get().lifecycle.addObserver(applicationLifecycleObserver)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Logger.error("LOW MEMORY")
        // Stores wall-clock epoch millis, unlike the uptime mark above; each low-memory call
        // overwrites the last.
        prefRepository.put(lastLowMemoryTimestampKey, Date().time)
    }

    private fun initPreferences() {
        val repo = prefRepository

        // -1 marks the key as unset, so only the first launch that finds it missing records the
        // current version code; later launches keep that first value.
        if (repo.get(AnalyticsKeys.initialInstallVersionCode, -1) == -1) {
            repo.put(
                AnalyticsKeys.initialInstallVersionCode,
                AppInfo.getVersionCode(this).toInt()
            )
        }

        // A missing count reads as 0, so the first launch stores 1; a stored 4 becomes 5.
        val oldOnCreateCount = repo.get(AnalyticsKeys.onCreateCount, 0)
        repo.put(AnalyticsKeys.onCreateCount, oldOnCreateCount + 1)

        // On television devices, both settings are forced off on every launch, overriding any
        // value stored earlier.
        if (AppInfo.isTelevision(this)) {
            repo.put(WeatherLayerPrefs.liveStreamsEnabledSetting, false)
            repo.put(WeatherLayerPrefs.earthquakesEnabledSetting, false)
        }
    }

    /**
     * Public, unlike initPreferences; on non-television devices it does nothing.
     */
    fun updateRecommendations() {
        if (AppInfo.isTelevision(this)) {
            UpdateRecommendationsService.start(this)
        }
    }

    companion object {
        /**
         * Built once with a long type, matching the Long that Date().time yields in onLowMemory.
         */
        private val lastLowMemoryTimestampKey = PrefKeyFactory.longKey("LAST_LOW_MEMORY_TIMESTAMP")
    }
}
