/*
 * Builds a Koin module that registers one ArityScoreImpl under the ArityScore type. Any argument
 * passed in overrides container lookup; otherwise repository, exception manager and scope must be
 * resolvable with get(), while configuration and logger fall back to null via getOrNull().
 */
package com.selrator.appex.score

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.score.networking.ScoreRepository
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchScoreModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: ScoreRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null
) = module {
    // single keeps one instance per Koin container, so every ArityScore consumer shares it.
    single {
        ArityScoreImpl(
            configurationProvider = configurationProvider ?: getOrNull(),
            repository = repository ?: get(),
            exceptionManager = exceptionManager ?: get(),
            scope = coroutineScope ?: get(),
            logger = logger ?: getOrNull()
        )
    } bind ArityScore::class
}
