/*
 * Adds Hilt injection to PermissionsActivity. A context-available listener registered in the
 * constructor calls inject(), which gets the component from a lazily built
 * ActivityComponentManager, casts it to PermissionsActivityInjector and injects this activity only
 * once. The same manager backs generatedComponent(), and the default ViewModel factory is routed
 * through Hilt's activity factory.
 */
package com.ralnovik.android.myradar.permissions.ui;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_PermissionsActivity extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile, so the double-checked creation in componentManager() makes a fully built manager
     * visible to threads that skip the lock.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public Hilt_PermissionsActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        // Registered in the constructor so that injection runs when ComponentActivity reports its
        // context as available, which it does from its onCreate.
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock so that when two threads race, only the first one
                // creates the manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager that should be scoped to this activity.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        // The flag makes repeat calls, such as a second context-available callback, into no-ops.
        if (!injected) {
            injected = true;
            ((PermissionsActivityInjector) generatedComponent()).inject((PermissionsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The stock factory is handed to DefaultViewModelFactories.getActivityFactory, and its
        // result serves every request for this activity's default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
