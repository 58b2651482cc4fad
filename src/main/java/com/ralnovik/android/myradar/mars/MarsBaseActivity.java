/*
 * Connects MarsActivity to Hilt. The constructor adds a context-available listener that injects
 * the activity once. It uses the component from an ActivityComponentManager that is built lazily
 * under a lock. getDefaultViewModelProviderFactory sends view-model creation through Hilt's
 * activity factory.
 */
package com.ralnovik.android.myradar.mars;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class MarsBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile so the unlocked read in componentManager() sees the manager only when it is fully
     * constructed.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the component call, so a second context callback does not inject again.
     */
    public boolean injected = false;

    public MarsBaseActivity() {
        // Runs in the constructor so the listener exists before the context becomes available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                MarsBaseActivity.this.injectActivity();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked: the outer test avoids locking after creation, and the inner one stops
        // two threads from building separate managers.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable hook that componentManager() calls at most once.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((MarsActivityInjector) generatedComponent()).injectMarsActivity((MarsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's activity factory as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
