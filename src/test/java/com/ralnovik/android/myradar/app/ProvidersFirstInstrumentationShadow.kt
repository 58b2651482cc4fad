package com.ralnovik.android.myradar.app

import android.app.Application
import android.app.Instrumentation
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.location.LocationManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Host setting (robolectric.properties), not app code: a device creates the manifest's content providers before
 * Application.onCreate (androidx.startup's InitializationProvider hands the driving SDK its context there);
 * Robolectric creates none then. This creates them first, then runs onCreate as Instrumentation does.
 * A device's runtime also has a default uncaught-exception handler before the app starts, which Crashlytics
 * hands each crash on to; with none, Crashlytics ends the whole JVM (System.exit) on a background thread's
 * exception. The host's one prints it, as a plain JVM does.
 */
@Implements(Instrumentation::class)
class ProvidersFirstInstrumentationShadow : ShadowInstrumentation() {

    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        // media: firebase-sessions binds its SessionLifecycleService, which the manifest doesn't declare, so a device
        // refuses the bind; Robolectric would connect it with a null binder, whose first send ends the run (Crashlytics exits);
        // Firebase's init provider may bind it already.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                error.printStackTrace()
            }
        }
        // A device (API 31 on) has a fused location provider, on while location is on; Robolectric adds only gps, network
        // and passive, and reports any other provider disabled.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.FUSED_PROVIDER, true)
        // forecast: a device names the app's main process after its package; Robolectric leaves it null, and WorkManager then
        // takes the app for a secondary process and runs no work.
        app.applicationInfo.processName = app.packageName
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        app.onCreate()
    }
}
