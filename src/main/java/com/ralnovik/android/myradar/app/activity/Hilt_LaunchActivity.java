/*
 * Adds Dagger Hilt field injection to LaunchActivity. The constructor registers a listener whose
 * context-available callback runs injectActivity, which casts the activity component to
 * LaunchActivityInjector and injects this object as a LaunchActivity. The component comes from an
 * ActivityComponentManager that is built at most once, through double-checked locking on
 * componentManagerLock, and the injected flag limits injection to the first callback.
 */
package com.ralnovik.android.myradar.app.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_LaunchActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile so a thread that passes the unlocked null check sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;
    public Hilt_LaunchActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        // Injection runs from this callback rather than from the constructor, so it happens once
        // the activity has a context.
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
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (injected) {
            return;
        }
        // Set before the injector runs, so later context callbacks return at once.
        injected = true;
        LaunchActivityInjector generatedInjector = ((LaunchActivityInjector) generatedComponent());
        // The explicit cast throws ClassCastException unless this object is a LaunchActivity.
        LaunchActivity launchActivity = (LaunchActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        generatedInjector.injectLaunchActivity(launchActivity);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt activity factory, given this activity and the superclass default, replaces the
        // default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
