/*
 * Base car app service that lazily builds a Hilt ServiceComponentManager and injects the concrete
 * service before the platform onCreate runs. getComponentManager creates the manager once under
 * double-checked locking on componentManagerLock, with the volatile field publishing it to other
 * threads; generatedComponent and componentManager both reach it through that method. inject casts
 * the component to ServiceInjector and passes itself as a MyRadarCarAppService.
 */
package com.ralnovik.android.common.auto;

import androidx.car.app.CarAppService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MyRadarCarAppService extends CarAppService implements GeneratedComponentManagerHolder {

    public volatile ServiceComponentManager componentManagerInstance;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Injects this service, only the first time it is called.
     */
    public void inject() {
        if (!injected) {
            // Set before injecting, so a repeated or re-entrant call skips injection, and an
            // injection that throws is not retried on a later call.
            injected = true;
            ((ServiceInjector) generatedComponent()).inject(
                    (MyRadarCarAppService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    /**
     * Creates the component manager lazily, with double-checked locking.
     */
    public final ServiceComponentManager getComponentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }
}
