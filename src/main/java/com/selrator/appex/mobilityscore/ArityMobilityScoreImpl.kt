/*
 * Runs mobility score queries as coroutines on an injected scope and passes each outcome to caller
 * callbacks instead of returning it. Each of the three queries first reads an enabled flag from
 * the optional configuration provider, then asks the repository, then calls onSuccess or
 * onFailure. A repository exception goes to onFailure, while an exception thrown by a callback
 * inside the try blocks goes to the exception manager instead of being rethrown.
 */
package com.selrator.appex.mobilityscore

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.mobilityscore.networking.MobilityScoreRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ArityMobilityScoreImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: MobilityScoreRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope
) :
    ArityMobilityScore {
    override fun queryMobilityScore(
        since: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (DailyDriverPulse) -> Unit
    ) {
        // The method returns once the coroutine is launched, so the callbacks may run after it
        // returns, on whatever dispatcher the scope uses.
        scope.launch {
            // The flag is read on every call, so a configuration change affects the next query.
            if (!isMobilityScoreEnabled()) {
                onFailure(Exception("Mobility Score feature is disabled"))
                return@launch
            }

            try {
                val dailyDriverPulse = repository.queryMobilityScore(since)

                try {
                    // A null pulse counts as a failure here. Because a throwing callback is caught
                    // in this inner block, onFailure is never called after onSuccess.
                    dailyDriverPulse?.let(onSuccess) ?: onFailure(Exception("No daily driver pulse for this period"))
                } catch (e: Exception) {
                    exceptionManager.notifyExceptionOccurred(e)
                }
            } catch (e: Exception) {
                // This is reached only when the repository call throws, so onFailure gets the
                // repository error and not a callback error.
                try {
                    onFailure(e)
                } catch (fc: Exception) {
                    exceptionManager.notifyExceptionOccurred(fc)
                }
            }
        }
    }

    override fun queryMobilityScore(
        since: Long,
        until: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (DailyDriverPulse) -> Unit
    ) {
        scope.launch {
            if (!isMobilityScoreEnabled()) {
                onFailure(Exception("Mobility Score feature is disabled"))
                return@launch
            }

            try {
                // Same flow as the open-ended query, with the period also bounded by until.
                val dailyDriverPulse = repository.queryMobilityScore(since, until)
                try {
                    dailyDriverPulse?.let(onSuccess) ?: onFailure(Exception("No daily driver pulse for this period"))
                } catch (e: Exception) {
                    exceptionManager.notifyExceptionOccurred(e)
                }
            } catch (e: Exception) {
                try {
                    onFailure(e)
                } catch (fc: Exception) {
                    exceptionManager.notifyExceptionOccurred(fc)
                }
            }
        }
    }

    override fun queryMobilityScore(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (DailyDriverPulseDetail?) -> Unit
    ) {
        scope.launch {
            if (!isMobilityScoreEnabled()) {
                onFailure(Exception("Mobility Score feature is disabled"))
                return@launch
            }

            try {
                val pulse = repository.queryMobilityScore(tripId)
                try {
                    // A null pulse, null scores or an empty scores list gives onSuccess null.
                    onSuccess(pulse?.scores?.firstOrNull())
                } catch (fc: Exception) {
                    exceptionManager.notifyExceptionOccurred(fc)
                }
            } catch (e: Exception) {
                try {
                    onFailure(e)
                } catch (fc: Exception) {
                    exceptionManager.notifyExceptionOccurred(fc)
                }
            }
        }
    }

    private fun isMobilityScoreEnabled(): Boolean {
        // A null provider or a null flag value both give true, so the feature stays on unless the
        // flag is set to false.
        return configurationProvider?.fetch(Configuration.MobilityScore.ENABLED)
            ?: true
    }
}
