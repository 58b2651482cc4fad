/*
 * Injects WidgetConfigActivity through an ActivityComponentManager that is created on first use.
 * The listener registered in the constructor calls injectActivity, which casts the generated
 * component to WidgetConfigActivityInjector and hands it this activity. The view model factory is
 * wrapped by Hilt, so the activity's view models can come from the same component.
 */
package com.ralnovik.android.myradar.app.services;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;


/**
 * Base for WidgetConfigActivity: injects it from the activity component once its context is
 * available, inside super.onCreate().
 */
public abstract class Hilt_WidgetConfigActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked null check in componentManager sees a manager that another
     * thread has fully built.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;

    public final Object componentManagerLock = new Object();

    /**
     * Set before the injection call, so a repeated context callback returns early instead of
     * injecting twice.
     */
    public boolean injected = false;

    public Hilt_WidgetConfigActivity() {
        // Registered in the constructor, so the listener is in place before any context attaches.
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (component == null) {
            synchronized (componentManagerLock) {
                // The second null check under the lock keeps two threads that both saw null from
                // building two managers.
                if (component == null) {
                    component = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return component;
    }

    public void injectActivity() {
        if (injected) {
            return;
        }
        injected = true;
        ((WidgetConfigActivityInjector) generatedComponent())
                .injectWidgetConfigActivity((WidgetConfigActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed on as the fallback for view models that Hilt does not
        // provide.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
