/*
 * Builds a Koin module that registers one shared ConfigurationReceiverImpl, bound so it resolves
 * as ConfigurationReceiver.
 */
package com.selrator.appex.core.receiver

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

const val INTENT_KEEP_ALIVE = "com.selrator.KEEP_ALIVE"

fun fetchConfigurationReceiverModule(
    context: Context? = null
): Module = module {
    single {
        // A context passed in explicitly wins; with null, the Android context already registered
        // with Koin is used.
        ConfigurationReceiverImpl(context ?: this.androidContext())
    } bind ConfigurationReceiver::class
}
