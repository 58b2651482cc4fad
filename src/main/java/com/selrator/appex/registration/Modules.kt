/*
 * Collects the Koin modules that the registration feature needs into one list, so callers can load
 * them into a container together. Most entries come from factory functions called with no
 * arguments. For the session store, that means every dependency is looked up in the container
 * through get() rather than passed in. One entry wraps a CacheModuleDefinition built with two null
 * arguments in Koin's module builder. Koin only resolves a get() call when the instance is
 * created, so list order does not decide whether a dependency is found.
 */
package com.selrator.appex.registration

import com.selrator.appex.registration.data.fetchSessionStoreModule
import com.selrator.appex.registration.encryption.fetchCipherWrapperModule
import com.selrator.appex.registration.encryption.fetchEncoderModule
import com.selrator.appex.registration.encryption.fetchEncryptionModule
import com.selrator.appex.registration.encryption.fetchEncryptionParamsModule
import com.selrator.appex.registration.networking.fetchClientAuthModule
import com.selrator.appex.registration.networking.fetchClientCache
import com.selrator.appex.registration.networking.fetchHttpLoggingInterceptor
import com.selrator.appex.registration.networking.fetchRegistrationRepositoryModule
import com.selrator.appex.registration.networking.fetchSessionInterceptorModule
import com.selrator.appex.registration.networking.fetchTokenRefreshModule
import com.selrator.appex.registration.networking.fetchTokenInterceptorModule
import com.selrator.appex.registration.networking.fetchUserAgentModule
import com.selrator.appex.registration.networking.convert.fetchSessionConverterModule
import com.selrator.appex.registration.networking.di.fetchAuthorizedNetworkModule
import com.selrator.appex.registration.networking.endpoint.fetchReconnectEndpointProviderModule
import com.selrator.appex.registration.networking.endpoint.fetchRegistrationEndpointModule
import org.koin.dsl.module
import unnamed.CacheModuleDefinition

/**
 * This is a top-level property, so the list is built once, when the file's class is first used.
 * Every factory function therefore runs only once, and any later reader gets the same Module
 * instances back.
 */
val registrationModules = listOf(
    fetchAuthorizedNetworkModule(),
    module(moduleDeclaration = CacheModuleDefinition(null, null)),
    fetchCipherWrapperModule(),
    fetchClientAuthModule(),
    fetchClientCache(),
    fetchEncoderModule(),
    fetchEncryptionModule(),
    fetchEncryptionParamsModule(),
    fetchReconnectEndpointProviderModule(),
    fetchRegistrationEndpointModule(),
    fetchRegistrationModule(),
    fetchRegistrationRepositoryModule(),
    fetchSessionConverterModule(),
    fetchSessionInterceptorModule(),
    fetchSessionStoreModule(),
    fetchTokenInterceptorModule(),
    fetchTokenRefreshManagerModule(),
    fetchTokenRefreshModule(),
    fetchUserAgentModule(),
    fetchHttpLoggingInterceptor()
)
