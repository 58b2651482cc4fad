/*
 * Holds one static setter per dependency of MyRadarApplication, and each writes its argument
 * straight into one field of the given application. No two setters touch the same field, so they
 * can be called in any order. None checks for null or for a repeat call: a null argument is stored
 * as is, and a second call replaces the first value. Several setter names differ from the field
 * they fill, so search by field name when tracing where a dependency lands.
 */
package com.ralnovik.android.myradar.app;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.config.WuConfig;
import com.ralnovik.android.myradar.app.services.forecast.widget.WidgetUpdater;
import com.ralnovik.android.myradar.billing.PurchaseCache;
import com.ralnovik.android.myradar.diagnosticreport.DiagnosticSummary;
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider;
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider;
import com.ralnovik.android.myradar.notifications.BgLocationHandler;
import com.ralnovik.android.myradar.notifications.DeviceDetailsUploader;
import com.ralnovik.android.myradar.notifications.TagUploader;
import com.ralnovik.android.myradar.prefs.PrefRepository;
import com.ralnovik.android.telemetry.TelemetryUploader;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

// Assigns injected dependencies to the fields of MyRadarApplication.
public abstract class MyRadarApplicationInjector {

    /**
     * Every setter here has this shape: a single assignment with no return value. injectedParam
     * must not be null, or the assignment throws NullPointerException.
     */
    public static void setAnalytics(MyRadarApplication injectedParam, Analytics analytics) {
        injectedParam.appAnalytics = analytics;
    }

    public static void setLifecycleObserver(MyRadarApplication injectedParam, ApplicationLifecycleObserver observer) {
        injectedParam.applicationLifecycleObserver = observer;
    }

    public static void setBgLocationHandler(MyRadarApplication injectedParam, BgLocationHandler bgLocationHandler) {
        injectedParam.bgLocationHandler = bgLocationHandler;
    }

    public static void setDeviceDetailsUploader(MyRadarApplication injectedParam, DeviceDetailsUploader deviceDetailsUploader) {
        injectedParam.deviceDetailsUploader = deviceDetailsUploader;
    }

    /**
     * The DiagnosticSummary lands in diagnosticLogGenerator, not in a field named after the
     * setter.
     */
    public static void setDiagnosticReporter(MyRadarApplication injectedParam, DiagnosticSummary diagnosticSummary) {
        injectedParam.diagnosticLogGenerator = diagnosticSummary;
    }

    /**
     * The coil ImageLoaderFactory goes into imageLoaderFactory.
     */
    public static void setImageLoader(MyRadarApplication injectedParam, coil.ImageLoaderFactory imageLoader) {
        injectedParam.imageLoaderFactory = imageLoader;
    }

    public static void setLogger(MyRadarApplication injectedParam, timber.log.Timber.Tree logger) {
        injectedParam.loggingTree = logger;
    }

    /**
     * Stores the scope in coroutineScope; the setter does not start, cancel or otherwise touch it.
     */
    public static void setApplicationScope(MyRadarApplication injectedParam, CoroutineScope applicationScope) {
        injectedParam.coroutineScope = applicationScope;
    }

    public static void setMyDrivesProvider(MyRadarApplication injectedParam, MyDrivesProvider myDrivesProvider) {
        injectedParam.myDrivesProvider = myDrivesProvider;
    }

    public static void setLocationProvider(MyRadarApplication injectedParam, MyRadarLocationProvider locationProvider) {
        injectedParam.locationProvider = locationProvider;
    }

    public static void setHttpClient(MyRadarApplication injectedParam, OkHttpClient okHttpClient) {
        injectedParam.okHttpClient = okHttpClient;
    }

    /**
     * A PrefCleanup passed as configStore ends up in prefMigrations.
     */
    public static void setConfigStore(MyRadarApplication injectedParam, app.prefs.PrefCleanup configStore) {
        injectedParam.prefMigrations = configStore;
    }

    public static void setPrefRepository(MyRadarApplication injectedParam, PrefRepository prefRepository) {
        injectedParam.prefRepository = prefRepository;
    }

    /**
     * The PurchaseCache, though named billingManager here, is kept in purchaseCache.
     */
    public static void setBillingManager(MyRadarApplication injectedParam, PurchaseCache billingManager) {
        injectedParam.purchaseCache = billingManager;
    }

    /**
     * The array reference itself is stored, not a copy, so later writes to the caller's array
     * elements show through skuList.
     */
    public static void setProviders(MyRadarApplication injectedParam, app.billing.products.Product2[] skuList) {
        injectedParam.skuList = skuList;
    }

    public static void setTagUploader(MyRadarApplication injectedParam, TagUploader tagUploader) {
        injectedParam.tagUploader = tagUploader;
    }

    public static void setTelemetryUploader(MyRadarApplication injectedParam, TelemetryUploader telemetryUploader) {
        injectedParam.telemetryUploader = telemetryUploader;
    }

    public static void setWidgetUpdater(MyRadarApplication injectedParam, WidgetUpdater widgetUpdater) {
        injectedParam.widgetUpdater = widgetUpdater;
    }

    /**
     * The AppWorkerFactory parameter named sharedState is stored in workerFactory.
     */
    public static void setSharedState(MyRadarApplication injectedParam, worker.AppWorkerFactory sharedState) {
        injectedParam.workerFactory = sharedState;
    }

    public static void setWuConfig(MyRadarApplication injectedParam, WuConfig wuConfig) {
        injectedParam.wuConfig = wuConfig;
    }
}
