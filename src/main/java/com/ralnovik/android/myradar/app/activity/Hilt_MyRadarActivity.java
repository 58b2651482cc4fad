/*
 * Does the same Hilt setup for MyRadarActivity. A private listener registered in the constructor
 * calls injectActivity when a context becomes available. That call gets the activity component
 * from a lazily created ActivityComponentManager, casts it to MyRadarActivityInjector and injects
 * this object as a MyRadarActivity. The manager is built once behind double-checked locking, and
 * the injected flag limits injection to the first callback. getDefaultViewModelProviderFactory
 * wraps the superclass default in Hilt's activity factory.
 */
package com.ralnovik.android.myradar.app.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_MyRadarActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;
    public Hilt_MyRadarActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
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
                    // The second null check inside the lock stops two threads that both saw null
                    // from building two managers.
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
        injected = true;
        // Throws ClassCastException if the component does not implement MyRadarActivityInjector.
        MyRadarActivityInjector generatedInjector = ((MyRadarActivityInjector) generatedComponent());
        MyRadarActivity myRadarActivity = (MyRadarActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        generatedInjector.injectMyRadarActivity(myRadarActivity);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
