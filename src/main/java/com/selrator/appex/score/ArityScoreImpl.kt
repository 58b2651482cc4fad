/*
 * Answers score requests asynchronously by launching a coroutine per query on the injected scope
 * and reporting back through two callbacks. Each query first reads configuration switches, then
 * calls the repository and hands the result to onSuccess, or an error to onFailure. Repository
 * score errors go straight to the caller, while other failures are also logged and sent to the
 * exception manager. Cancellation is always rethrown so the scope can stop these coroutines.
 */
package com.selrator.appex.score

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.score.networking.ScoreRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementation class for the score module based on the [ArityScore] contract.
 */
class ArityScoreImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: ScoreRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?
) : ArityScore {

    /**
     * Read from configuration on every access; a missing provider or missing value counts as
     * enabled (true).
     */
    val scoreEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Scoring.SCORE_ENABLED) ?: true

    /**
     * Module-wide switch: when false, both queryScore and querySimpleScore fail without touching
     * the repository.
     */
    val scoreModuleEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Scoring.ENABLED) ?: true

    /**
     * Gates only querySimpleScore, together with scoreModuleEnabled.
     */
    val simpleScoreEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Scoring.SIMPLE_SCORE_ENABLED) ?: true

    override fun queryScore(
        onFailure: ((Exception) -> Unit),
        onSuccess: (Score) -> Unit
    ) {
        // Returns at once; callbacks run later on the scope's dispatcher, not on the caller's
        // thread.
        scope.launch {
            // Example: ENABLED true and SCORE_ENABLED false gives onFailure with the disabled
            // message, and the repository is never called.
            if (!scoreModuleEnabled || !scoreEnabled) {
                onFailure.invoke(Exception("This feature has been disabled"))
                return@launch
            }

            try {
                // Repository errors go to the caller; anything else is logged and reported, then goes to
                // the caller too
                val score = try {
                    repository.queryScore()
                } catch (e: ScoreRepository.ScoreException) {
                    onFailure.invoke(e)
                    return@launch
                } catch (e: CancellationException) {
                    // CancellationException is an Exception, so without this rethrow the generic
                    // catch below would report cancellation as a query failure.
                    throw e
                } catch (e: Exception) {
                    logger?.logException("Query Score Failed", e)
                    exceptionManager.notifyExceptionOccurred(e)
                    onFailure.invoke(e)
                    return@launch
                }

                // onSuccess returns Unit, which is non-null, so the elvis branch runs only when
                // the repository returned a null score.
                score?.let(onSuccess) ?: onFailure(Exception("No score for this user yet"))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger?.logException("Query Score Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun querySimpleScore(
        onFailure: ((Exception) -> Unit),
        onSuccess: (Score) -> Unit
    ) {
        scope.launch {
            // Simple score ignores SCORE_ENABLED and checks its own flag plus the module switch.
            if (!scoreModuleEnabled || !simpleScoreEnabled) {
                onFailure.invoke(Exception("This feature has been disabled"))
                return@launch
            }

            try {
                // Repository errors go to the caller; anything else is logged and reported, then goes to
                // the caller too
                val score = try {
                    repository.querySimpleScore()
                } catch (e: ScoreRepository.ScoreException) {
                    onFailure.invoke(e)
                    return@launch
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    logger?.logException("Query Simple Score failed", e)
                    exceptionManager.notifyExceptionOccurred(e)
                    onFailure.invoke(e)
                    return@launch
                }

                // Null simple score is reported with the same message as the full score.
                score?.let(onSuccess) ?: onFailure(Exception("No score for this user yet"))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger?.logException("Query Simple Score failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
