/*
 * Declares the single call that injects dependencies into a LocationBroadcastReceiver.
 */
package com.ralnovik.android.myradar.notifications;

public interface LocationBroadcastReceiverComponent {
    void injectLocationBroadcastReceiver(LocationBroadcastReceiver instance);
}
