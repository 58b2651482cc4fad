/*
 * Hooks LicensesAttributionsActivity into Hilt. The constructor registers a context-available
 * listener. When the activity's context arrives, the listener injects the activity once through
 * the component held by a lazily built ActivityComponentManager.
 * getDefaultViewModelProviderFactory routes view-model creation through Hilt's activity factory.
 */
package com.ralnovik.android.myradar.licensesattributions.ui;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;


public abstract class LicensesAttributionsBaseActivity extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Created at most once under componentManagerLock; volatile so the unlocked read in
     * componentManager() sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the component call, so a second context callback skips injection.
     */
    public boolean injected = false;

    public LicensesAttributionsBaseActivity() {
        // Registered in the constructor so the listener is in place before the activity receives
        // its context.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                LicensesAttributionsBaseActivity.this.injectActivity();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking: the lock is skipped once the manager exists, and the re-check
        // inside it makes concurrent callers share one manager.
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
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((LicensesAttributionsActivityInjector) generatedComponent()).injectLicensesAttributionsActivity((LicensesAttributionsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's activity factory as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
