/*
 * Base activity that connects SubscriptionActivity to Hilt. The constructor registers a
 * context-available listener. When that listener fires, inject fetches the activity component from
 * a lazily created ActivityComponentManager and passes the concrete SubscriptionActivity to
 * SubscriptionActivityInjector once. The default ViewModel factory is also routed through Hilt's
 * activity factories.
 */
package com.ralnovik.android.myradar.billing.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;


public abstract class BaseSubscriptionActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    public boolean injected = false;

    public final Object componentManagerLock = new Object();

    public BaseSubscriptionActivity() {
        // Injection cannot run in the constructor because no context exists yet. The listener
        // defers it until one is available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The volatile field plus a second check under the lock create the manager once, even with
        // concurrent callers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // The flag is set first, so repeated context callbacks never inject twice.
            injected = true;
            ((SubscriptionActivityInjector) generatedComponent()).injectSubscriptionActivity(
                    (SubscriptionActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
