package com.selrator.coreengine.obfuscated

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Shared helpers of the engine.
 */
object CommonUtils {

    /**
     * Registers [receiver] for [filter]; with [notExported] only this app's broadcasts (and its own
     * pending intents) reach it.
     */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, notExported: Boolean) {
        ContextCompat.registerReceiver(
            context, receiver, filter,
            if (notExported) ContextCompat.RECEIVER_NOT_EXPORTED else ContextCompat.RECEIVER_EXPORTED
        )
    }
}
