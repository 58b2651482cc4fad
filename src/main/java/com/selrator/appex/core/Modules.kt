package com.selrator.appex.core

import android.content.Context
import android.content.SharedPreferences
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.di.fetchAuthenticationProviderModule
import com.selrator.appex.core.networking.fetchNetworkingModule
import com.selrator.appex.core.networking.di.fetchNetworkingNoAuthModule
import com.selrator.appex.core.networking.di.fetchNetworkingCommonModule
import com.selrator.appex.core.permission.fetchPermissionCheckerModule
import com.selrator.appex.core.receiver.fetchConfigurationReceiverModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private const val PREFERENCES_NAME: String = "com.selrator.appex.preferences"
/**
 * Private mode keeps the preferences file readable only by this app.
 */
private const val PREFERENCES_CONTEXT: Int = Context.MODE_PRIVATE

/**
 * List of Core SDK modules
 * @property authenticationProvider an [AuthenticationProvider]
 * @return [List] of [Module]
 */
internal fun coreModules(authenticationProvider: AuthenticationProvider): List<Module> {
    // The exception manager takes its CoroutineScope from the core module, so both modules must be
    // loaded together.
    return listOf(
        fetchCoreModule(),

        fetchExceptionManagerModule(),

        fetchNetworkingNoAuthModule(),
        fetchNetworkingModule(),
        fetchNetworkingCommonModule(),

        fetchPermissionCheckerModule(),

        fetchConfigurationReceiverModule(),

        fetchAuthenticationProviderModule(authenticationProvider = authenticationProvider)
    )
}

/**
 * Fetches the core module
 * @property context an Android [Context]
 * @property preferencesName an override name of preferences collection
 * @property preferencesContext an override context mode
 * @property coroutineContext override for coroutine context
 * @property coroutineScope override for coroutine scope
 * @return core module
 */
private fun fetchCoreModule(
    context: Context? = null,
    preferencesName: String? = null,
    preferencesContext: Int? = null,
    coroutineContext: CoroutineDispatcher? = null,
    coroutineScope: CoroutineScope? = null
): Module {
    return module {
        // Without a context override, androidContext() needs the Android context to be registered
        // when Koin starts.
        single<SharedPreferences> {
            (context ?: androidContext()).getSharedPreferences(
                preferencesName ?: PREFERENCES_NAME, preferencesContext ?: PREFERENCES_CONTEXT
            )
        }

        // An override is used as is; Dispatchers.IO is only called when none is given.
        single<CoroutineDispatcher> { coroutineContext ?: Dispatchers.IO }

        // A supplied scope is returned unchanged; otherwise one scope is built and shared, since
        // this is a single.
        single<CoroutineScope> {
            // Preferring the override here matches the dispatcher single, so both paths yield the
            // same dispatcher.
            val dispatcher: CoroutineDispatcher = coroutineContext ?: get()
            coroutineScope ?: CoroutineScope(dispatcher)
        }
    }
}
