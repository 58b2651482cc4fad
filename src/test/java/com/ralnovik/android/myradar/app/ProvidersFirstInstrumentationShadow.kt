package com.ralnovik.android.myradar.app

import android.app.Application
import android.app.Instrumentation
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Host setting (robolectric.properties), not app code: a device creates the manifest's content providers before
 * Application.onCreate (androidx.startup's InitializationProvider hands the driving SDK its context there);
 * Robolectric creates none then. This creates them first, then runs onCreate as Instrumentation does.
 */
@Implements(Instrumentation::class)
class ProvidersFirstInstrumentationShadow : ShadowInstrumentation() {

    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        // media: firebase-sessions binds its SessionLifecycleService, which the manifest doesn't declare, so a device
        // refuses the bind; Robolectric would connect it with a null binder, whose first send ends the run (Crashlytics exits);
        // Firebase's init provider may bind it already.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        app.onCreate()
    }
}
