/*
 * Builds a Koin module that registers a single ScoreRepositoryImpl, also bound as ScoreRepository.
 * Any argument left null is resolved from the Koin graph when the singleton is created, and
 * Networking is looked up under the "NetworkingWithAuth" qualifier. Non-null arguments are used
 * exactly as given.
 */
package com.selrator.appex.score.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.score.networking.convert.ScoreConverter
import com.selrator.appex.score.networking.endpoint.ScoreEndpoint
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchScoreRepoModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    scoreEndpoint: ScoreEndpoint? = null,
    converter: ScoreConverter? = null,
): Module {
    return module {
        single {
            // Each `?:` prefers the value passed in and falls back to the Koin graph only when
            // that value is null.
            ScoreRepositoryImpl(
                networking = networking ?: get(qualifier = named("NetworkingWithAuth")),
                sessionStore = sessionStore ?: get(),
                scoreEndpoint = scoreEndpoint ?: get(),
                converter = converter ?: get()
            )
        } bind ScoreRepository::class
    }
}
