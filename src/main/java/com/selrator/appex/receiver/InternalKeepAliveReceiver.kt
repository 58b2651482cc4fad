package com.selrator.appex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selrator.appex.AritySDK

/**
 * Receives the keep-alive alarms the SDK schedules and hands each to the running provider, which
 * restarts the driving engine when it has stopped.
 */
class InternalKeepAliveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (AritySDK.isInitialized()) {
            AritySDK.getProvider().onKeepAliveBroadcastReceived(intent)
        }
    }
}
