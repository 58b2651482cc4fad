/*
 * Connects MyDrivesAccountActivity to Hilt. The constructor registers a listener that injects the
 * activity once its context is available. Injection uses the component held by an
 * ActivityComponentManager that is created lazily under componentManagerLock.
 * getDefaultViewModelProviderFactory routes view-model creation through Hilt's activity factory.
 */
package com.ralnovik.android.myradar.mydrives.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MyDrivesAccountBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile so a thread that reads it as non-null without the lock sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the component call, so later context callbacks skip injection.
     */
    public boolean injected = false;

    public MyDrivesAccountBaseActivity() {
        // Registered in the constructor so the listener is in place before the activity gets its
        // context.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                MyDrivesAccountBaseActivity.this.injectActivity();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the lock is skipped once the manager exists, and the re-check
        // inside it makes concurrent first callers create a single manager.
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
     * Overridable hook that componentManager() calls at most once per instance.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((MyDrivesAccountActivityInjector) generatedComponent()).injectMyDrivesAccountActivity((MyDrivesAccountActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's activity factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
