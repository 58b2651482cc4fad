/*
 * Runs each request as a coroutine on the injected scope, by default the IO dispatcher, so both
 * methods return at once and call back on a background thread. Before using the repository, each
 * call checks its feature flags; a missing provider or a null setting counts as enabled.
 * Repository errors become ArityUserFailure values passed to onFailure, while any other exception
 * is logged and handed to the exception manager instead of reaching the caller.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.user.ArityUserFailure
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.intel.user.networking.UserRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ArityUserImpl(
    private val repository: UserRepository,
    private val exceptionManager: ExceptionManager,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : ArityUser {

    /**
     * Each flag is read on every access, not cached, so a configuration change applies to the next
     * call.
     */
    private val isSaveCommutesEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Commutes.SAVE_COMMUTE_ENABLED) ?: true

    private val isUserBehaviorEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Commutes.QUERY_USER_BEHAVIOR_ENABLED) ?: true

    /**
     * Master switch: when false, both methods fail even if their own flag is true.
     */
    private val isUserIntelModuleEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.Commutes.ENABLED) ?: true

    override fun queryUserBehavior(
        request: CommuteRequest,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (UserCommutes) -> Unit
    ) {
        // No Job is returned, so callers can neither cancel nor await the request.
        coroutineScope.launch {
            try {
                if (!isUserIntelModuleEnabled || !isUserBehaviorEnabled) {
                    onFailure(ArityUserFailure("Querying user behaviors is disabled"))
                    return@launch
                }
                // A failed repository call is reported to the caller; anything else goes to the exception manager
                val commutes = try {
                    repository.queryUserBehavior(request)
                } catch (e: Exception) {
                    val failure = ArityUserFailure(
                        e.message ?: "Unable to perform query user behavior call"
                    )
                    logger?.logException("Query User Behavior failed", failure)
                    onFailure(failure)
                    return@launch
                }
                // onSuccess sits outside the inner try, so an exception it throws goes to the
                // exception manager, not to onFailure.
                onSuccess(commutes)
            } catch (e: Exception) {
                logger?.logException("Query User Behavior failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun saveCommute(
        commuteId: String,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (String) -> Unit
    ) {
        coroutineScope.launch {
            try {
                // An ArityUserFailure or a failed repository call is reported to the caller; anything else goes to the exception manager
                try {
                    if (!isUserIntelModuleEnabled || !isSaveCommutesEnabled) {
                        onFailure(ArityUserFailure("Saving a commute is disabled"))
                        return@launch
                    }
                    // The flag check runs first, so a disabled feature is reported even for an
                    // empty id.
                    if (commuteId.isNotEmpty()) {
                        val result = try {
                            repository.saveUserCommute(commuteId)
                        } catch (e: Exception) {
                            // An ArityUserFailure is rethrown unchanged, keeping its message;
                            // anything else is wrapped. Both reach the catch below, which calls
                            // onFailure.
                            throw e as? ArityUserFailure
                                ?: ArityUserFailure(e.message ?: "Unable to perform save commute call")
                        }
                        // An empty id from the repository counts as a failure.
                        if (result.isNotEmpty()) {
                            onSuccess(result)
                        } else {
                            onFailure(ArityUserFailure("Resulting Commute Id is blank"))
                        }
                    } else {
                        onFailure(ArityUserFailure("The commute you're trying to save does not have a Commute Id"))
                    }
                } catch (failure: ArityUserFailure) {
                    logger?.logException("Save Commute failed", failure)
                    onFailure(failure)
                }
            } catch (e: Exception) {
                logger?.logException("Save Commute failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
