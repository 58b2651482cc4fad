/*
 * Base activity that wires Hilt injection into the video activity. The constructor registers a
 * context-available listener, so injection runs during creation without subclasses calling it.
 * Injection takes the generated component from a lazily created, lock-guarded
 * ActivityComponentManager and runs only once, guarded by the injected flag. View model creation
 * is routed through Hilt's activity factory.
 */
package com.ralnovik.android.myradar.video.ui.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class VideoActivityComponentBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public VideoActivityComponentBase() {
        // Registered in the constructor so the listener is in place before the activity's context
        // becomes available; registering it later could miss that event.
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                VideoActivityComponentBase.this.inject();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Uses double-checked locking. The volatile field lets later calls skip the lock, and the
        // second check under componentLock means only one manager is ever created.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // Set before injecting, so a repeated context-available callback leaves the fields
        // injected the first time untouched.
        this.injected = true;
        ((VideoActivityInjector) generatedComponent()).inject((VideoActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        // The first call creates the manager through componentManager, then asks it for the
        // component.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's activity factory as its delegate, so view models
        // are created through Hilt.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
