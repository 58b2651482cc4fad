/*
 * Builds a Koin module that registers one shared MobilityScoreRepositoryImpl and binds it to the
 * MobilityScoreRepository interface. Each dependency passed in is used as given, and any left null
 * is resolved from the Koin graph when the single instance is first created.
 */
@file:JvmName("MobilityScoreRepositoryImplKt")

package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.mobilityscore.networking.convert.MobilityScoreConverter
import com.selrator.appex.mobilityscore.networking.endpoint.MobilityScoreEndpoint
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchMobilityScoreRepo(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    endpoint: MobilityScoreEndpoint? = null,
    converter: MobilityScoreConverter? = null
): Module = module {
    single {
        // Networking falls back to the instance qualified "NetworkingWithAuth", while the other
        // three use unqualified lookups.
        MobilityScoreRepositoryImpl(
            networking = networking ?: get(named("NetworkingWithAuth")),
            sessionStore = sessionStore ?: get(),
            endpoint = endpoint ?: get(),
            converter = converter ?: get()
        )
    } bind MobilityScoreRepository::class
}
