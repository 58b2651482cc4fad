/*
 * Builds a Koin module that registers the given provider and one shared ArityDeviceSnapshot built
 * from it. When the caller passes no context or SessionStore, it falls back to Koin's Android
 * context and a SessionStore resolved from the container.
 */
package com.selrator.appex.log

import android.content.Context
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.provider.ArityProvider
import com.selrator.sdk.config.ConfigurationSetupModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

fun deviceSnapshotModule(
    provider: ArityProvider,
    context: Context? = null,
    sessionStore: SessionStore? = null,
): Module = module {
    // The same provider instance answers lookups for both CoreArityProvider and ArityProvider.
    single { provider } binds arrayOf(CoreArityProvider::class, ArityProvider::class)
    // One snapshot instance serves lookups of DeviceSnapshot, UserAgent and
    // ConfigurationSetupModel. Without a passed context, androidContext() needs Koin's Android
    // context to have been set.
    single { ArityDeviceSnapshot(context ?: androidContext(), provider, sessionStore ?: get()) } binds arrayOf(DeviceSnapshot::class, UserAgent::class, ConfigurationSetupModel::class)
}
