/*
 * Registers one broadcast receiver for the keep-alive intent and forwards each broadcast to the
 * SDK provider, but only once the SDK is initialized. The receiver field doubles as the registered
 * flag. unregister clears it, so a later register works again.
 */
package com.selrator.appex.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.selrator.appex.AritySDK

/**
 * Hands each keep-alive broadcast to the running provider. Registering twice keeps one
 * registration.
 */
internal class ConfigurationReceiverImpl(private val context: Context) : ConfigurationReceiver {

    private var receiver: BroadcastReceiver? = null

    override fun registerReceiver() {
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (AritySDK.isInitialized()) {
                    AritySDK.getProvider().onKeepAliveBroadcastReceived(intent)
                }
            }
        }.also {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app itself.
            ContextCompat.registerReceiver(
                context, it, IntentFilter(INTENT_KEEP_ALIVE), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun unregisterReceiver() {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }
}
