/*
 * Gathers the score feature's Koin modules into one list to load together; fetchScoreModule is
 * called without arguments, so its dependencies come from the container.
 */
package com.selrator.appex.score

import com.selrator.appex.score.networking.convert.scoreConverterModule
import com.selrator.appex.score.networking.endpoint.fetchScoreEndpointModule
import com.selrator.appex.score.networking.fetchScoreRepoModule

val scoreModules = listOf(
    scoreConverterModule,
    fetchScoreModule(),
    fetchScoreEndpointModule(),
    fetchScoreRepoModule()
)
