/*
 * Base receiver that injects the location receiver's dependencies on the first broadcast.
 * onReceive calls injectReceiver with the delivered context, and the component is fetched from
 * that context. Double-checked locking on the volatile injected flag lets only one thread inject.
 * Subclasses need super.onReceive to run before they use injected fields.
 */
package com.ralnovik.android.myradar.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LocationBroadcastReceiverBase extends BroadcastReceiver {
    public final boolean disabled;
    public volatile boolean injected;
    public final Object lock;

    public LocationBroadcastReceiverBase() {
        this.injected = false;
        this.lock = new Object();
        this.disabled = false;
    }

    public void injectReceiver(Context context) {
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    ((LocationBroadcastReceiverComponent) BroadcastReceiverComponentManager.generatedComponent(context)).injectLocationBroadcastReceiver((LocationBroadcastReceiver) UnsafeCasts.unsafeCast(this));
                    // Set only after the injection call returns, so if it throws, the next
                    // broadcast tries again.
                    this.injected = true;
                }
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        injectReceiver(context);
    }
}
