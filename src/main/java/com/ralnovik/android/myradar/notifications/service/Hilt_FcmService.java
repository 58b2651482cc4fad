/*
 * Hilt base for the FCM service. onCreate injects the subclass before the superclass runs. The
 * component comes from a ServiceComponentManager created lazily with double-checked locking on
 * componentManagerLock. componentManager and generatedComponent both go through that one instance.
 */
package com.ralnovik.android.myradar.notifications.service;

import app.push.FcmServiceInjector;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FcmService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override // GeneratedComponentManagerHolder
    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public void injectService() {
        if (!this.injected) {
            // Set before the component call, so a repeated call, or one made after a failed
            // injection, does nothing.
            this.injected = true;
            ((FcmServiceInjector) generatedComponent()).inject((FcmService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        // Injection runs before super.onCreate so the subclass's fields are filled before the
        // service starts its own setup.
        injectService();
        super.onCreate();
    }
}
