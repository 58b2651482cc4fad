/*
 * Builds a Koin module that registers one shared UserRepositoryImpl as UserRepository, using
 * dependencies passed in where given and container lookups otherwise.
 */
package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.user.networking.convert.UserConverter
import com.selrator.appex.intel.user.networking.endpoint.UserEndpoint
import com.selrator.appex.logging.ArityLogging
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchUserRepoModule(
    network: Networking? = null,
    sessionStore: SessionStore? = null,
    userEndpoint: UserEndpoint? = null,
    converter: UserConverter? = null,
    logger: ArityLogging? = null
) = module {
    // Networking resolves under the "NetworkingWithAuth" qualifier, so an unqualified Networking
    // binding is not used; session store, endpoint and converter are required, while the logger
    // may be null.
    single {
        // Manually provide the dependencies
        UserRepositoryImpl(
            sessionStore = sessionStore ?: get(),
            networking = network ?: get(named("NetworkingWithAuth")),
            userEndpoint = userEndpoint ?: get(),
            converter = converter ?: get(),
            logger = logger ?: getOrNull()
        )
    } bind UserRepository::class
}
