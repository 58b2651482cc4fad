/*
 * Runs fuel efficiency queries on the supplied coroutine scope and delivers the results through
 * callbacks. Each query first checks the configuration flag and then calls the repository.
 * Repository exceptions and null results both go to onFailure, and a non-null result goes to
 * onSuccess. Exceptions thrown by callbacks inside the try are logged and passed to the exception
 * manager instead of propagating. The overall query and the per-trip query follow the same path.
 */
package com.selrator.appex.fuel

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.fuel.networking.FuelEfficiencyRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class ArityFuelEfficiencyImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: FuelEfficiencyRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?,
) : ArityFuelEfficiency {
    /**
     * This flag is read on every query, so a configuration change affects later calls. It defaults
     * to true when there is no provider or the fetch returns null.
     */
    val fuelEfficiencyEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.FuelEfficiency.ENABLED) ?: true

    override fun queryFuelEfficiencyInfo(
        since: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (info: FuelEfficiencyScoreInfo) -> Unit
    ) {
        scope.launch {
            if (!fuelEfficiencyEnabled) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }

            // Exceptions thrown by the callbacks themselves are logged and reported
            try {
                // The inner catch covers only the repository call, so its errors reach onFailure.
                // An exception thrown by that onFailure still falls to the outer catch.
                val result = try {
                    repository.queryFuelEfficiencyInfo(since)
                } catch (e: Exception) {
                    onFailure(e)
                    return@launch
                }
                // onSuccess returns Unit, so the elvis branch runs only for a null result and
                // never after onSuccess has run.
                result?.let(onSuccess) ?: onFailure(Exception("No fuel efficiency data for this request"))
            } catch (e: Exception) {
                logger?.logException("Query Fuel Efficiency Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun queryFuelEfficiencyInfoForTrip(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (info: FuelEfficiencyScoreDetail) -> Unit
    ) {
        scope.launch {
            if (!fuelEfficiencyEnabled) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }

            // Exceptions thrown by the callbacks themselves are logged and reported
            try {
                val result = try {
                    // The flow matches the overall query, but the lookup is keyed by trip id.
                    repository.queryFuelEfficiencyInfoForTrip(tripId)
                } catch (e: Exception) {
                    onFailure(e)
                    return@launch
                }
                result?.let(onSuccess) ?: onFailure(Exception("No fuel efficiency data for this request"))
            } catch (e: Exception) {
                logger?.logException("Query Fuel Efficiency Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
