/*
 * Decides when to request the engine's remote configuration, sends the request, and applies the
 * result. maybeFetchConfig weighs app upgrade, kill and geo-lock timeouts and the fetch interval.
 * It then calls fetchRemoteConfig, whose response callback records the fetch time, stores a usable
 * body through handleConfigResponse and persistResponse, and runs boot. boot reloads
 * RemoteConfigStore from the persisted response or the defaults, shuts the engine down on a kill
 * timeout or an unsupported locale, and then boots modules and event files. appUpgraded and
 * fetchInProgress carry state between these calls; fetchInProgress is cleared on each failure path
 * and at the end of the response callback.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.text.TextUtils
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.remoteconfig.beans.CoreEngineRemoteConfigurations

internal object RemoteConfigManager {
    /**
     * Overwritten by every maybeFetchConfig call and read later by boot for EventFileManager, so
     * it reflects the most recent check and is false before the first one.
     */
    private var appUpgraded = false

    // True while a remote config request is outstanding
    private var fetchInProgress = false

    /**
     * To fetch Remote Config data when conditions are -
     * - App is updated
     * - Engine killed time hours
     * - Engine not supported country time hours
     *
     *  @param context Context
     */
    fun maybeFetchConfig(context: Context) {
        // Set only on the upgrade branch; it lets the fetch go ahead even when the fetch interval
        // has not yet passed.
        var canFetchRemoteConfig = false
        appUpgraded = RemoteConfigHolder.hasAppUpgraded(context)
        var hasRemoteConfigTimeElapsed = false

        // Decision table: upgraded app → fetch; killed or disabled engine → fetch only once the
        // kill timeout has passed; active engine with supported locale → fetch once the interval
        // has passed; unsupported locale → fetch only once the geo-lock timeout has passed.
        if (!appUpgraded) {
            if (EngineStateHolder.isEngineKilledOrDisabled()) {
                if (EngineStateHolder.isKillTimeoutElapsed()) {
                    hasRemoteConfigTimeElapsed = true
                    Logger.info(
                        true, "REM_CONFIG_MGR", "fetchConfig",
                        "Engine kill timeout hours elapsed, need to fetch remote configuration"
                    )
                } else {
                    Logger.warn(
                        true, "REM_CONFIG_MGR", "fetchConfig",
                        "Not fetching RemoteConfig as Engine is in disabled/killed state"
                    )
                    // Returning here skips the identifier check and does not boot, so the
                    // configuration already loaded stays in effect.
                    return
                }
            } else {
                if (EngineStateHolder.isLocaleSupported()) {
                    Logger.debug("REM_CONFIG_MGR", "fetchConfig", "Engine is active and locale is supported")
                    // Only this normal active, supported-locale case is limited by the configured
                    // fetch interval.
                    hasRemoteConfigTimeElapsed = isFetchIntervalElapsed(context)
                } else {
                    if (EngineStateHolder.isGeoLockTimeoutElapsed()) {
                        hasRemoteConfigTimeElapsed = true
                        Logger.warn(
                            true, "REM_CONFIG_MGR", "fetchConfig",
                            "Geo lock timeout hours elapsed, need to fetch remote configuration"
                        )
                    } else {
                        Logger.warn(
                            true, "REM_CONFIG_MGR", "fetchConfig",
                            "Not fetching RemoteConfig as current locale is not supported and goeLockTimeoutHours not elapsed"
                        )
                        // Same early exit as the kill case: nothing is fetched or rebooted until
                        // the geo-lock timeout passes.
                        return
                    }
                }
            }
        } else {
            canFetchRemoteConfig = true
            Logger.info(
                true, "REM_CONFIG_MGR", "fetchConfig",
                "App has been upgraded, need to fetch remote configuration"
            )
            // This result does not change the outcome, because canFetchRemoteConfig already passes
            // the check below.
            hasRemoteConfigTimeElapsed = isFetchIntervalElapsed(context)
        }

        Logger.debug("REM_CONFIG_MGR", "fetchConfig", "hasAppUpgraded= $appUpgraded")
        // Skips the fetch when one is outstanding, when either device identifier is empty, or when
        // no branch allowed it. For example, an upgraded app with an empty secondary identifier
        // does not fetch, and the stored app version is only updated inside the response callback.
        if (fetchInProgress || !hasRequiredIdentifiers(context) || (!hasRemoteConfigTimeElapsed && !canFetchRemoteConfig)) {
            Logger.debug("REM_CONFIG_MGR", "fetchConfig", "Not fetching RemoteConfig as Conditions not Met")
            CommonUtils.writeToDebugLog("Not fetching RemoteConfig as Conditions not Met", context)
        } else {
            // Set before the request is queued so that a second call made in the meantime is
            // rejected by the check above.
            fetchInProgress = true
            Logger.debug("REM_CONFIG_MGR", "fetchConfig", "need to fetch RemoteConfig")
            // The string returned by fetchRemoteConfig is not used here.
            fetchRemoteConfig(context, appUpgraded)
        }
    }

    /**
     * Implementation of RemoteConfig call
     * After a successful response {@link processServiceResponse} extracts the data,
     * then engine safety checks are enforced by {@link boot}
     * @param context
     */
    private fun fetchRemoteConfig(context: Context, hasAppUpgraded: Boolean): String? {
        Logger.debug("REM_CONFIG_MGR", "fetchRemoteConfigResponse", "FETCHING RemoteConfig RESPONSE")
        // The staging endpoint is used in non-production environments and the production endpoint
        // otherwise.
        val urlRemoteConfigData =
            if (CoreEngineEnvironmentHolder.isNonProd()) "https://api-staging.service.example/mobileconfigservice/v1/config" else "https://api.service.example/mobileconfigservice/v1/config"
        Logger.debug("REM_CONFIG_MGR", "fetchRemoteConfigResponse", "url=$urlRemoteConfigData")

        val headers: MutableMap<String, String> = RemoteConfigHolder.buildRequestHeaders(context)
        // Without headers the request is abandoned. Unlike the other failure paths, boot is not
        // called here, so the configuration already in memory stays in use.
        if (headers.isEmpty()) {
            Logger.info(true, "REM_CONFIG_MGR", "fetchRemoteConfigResponse", "Error: Unable to create HTTP header.")
            fetchInProgress = false
            return null
        }

        Logger.debug("REM_CONFIG_MGR", "fetchRemoteConfigResponse", "headers=${headers.keys}")

        var serviceResponseString: String? = null

        // GET request marked immediate, with any priority and up to three retries.
        val request: WebRequest? = WebRequest.WebRequestBuilder(
            RequestType.INTERNAL_CONFIG,
            HttpMethod.GET,
            headers,
            createHeaders(),
            null,
            null,
            false,
            urlRemoteConfigData
        ).setPriority(RequestPriority.ANY).setPolicy(RequestPolicy.IMMEDIATE).setRetryCount(3)
            .build()

        // A null build result is handled in the else branch, which boots from the persisted
        // response or the defaults.
        if (request != null) {
            // addRequest reports whether the request was queued; the lambda runs with the response
            // and its context.
            val status = WebServiceClient.getInstance().addRequest(context, request) { response, ctx ->
                AppInfoProvider.setLastConfigFetchTime(context, System.currentTimeMillis())
                // Storing the new app version here means later calls stop treating the app as
                // upgraded, even when this fetch failed.
                if (hasAppUpgraded) {
                    RemoteConfigHolder.updateStoredAppVersion(context)//Update stored app version preferences after an app update.
                    Logger.debug("REM_CONFIG_MGR", "fetchRemoteConfigResponse", "Update Remote Config stored app version preferences after an app update.")
                }

                // The status check alone is not enough; processServiceResponse also requires HTTP
                // success and a non-empty body.
                if (response.getStatus().isSuccess()) {
                    val responseJsonString = processServiceResponse(response, ctx)
                    responseJsonString?.let {
                        serviceResponseString = it
                        // handleConfigResponse calls boot itself. If the status is success but the
                        // body is unusable, processServiceResponse returns null and boot reloads
                        // the last persisted response or the defaults.
                        handleConfigResponse(it, ctx)
                    } ?: boot(context)

                    // Logs the built-in defaults next to the configuration that boot just applied.
                    logConfigurations()

                    // The engine is started only on this success branch, and only when CommonUtils
                    // allows it.
                    if (CommonUtils.canStartEngine()) {
                        Logger.debug("REM_CONFIG_MGR", "bootRemoteConfigurations", "calling startEngine()")
                        CoreEngineManager.getInstance().startEngine()
                    }
                } else {
                    // On failure nothing is persisted; boot reloads the last stored response or
                    // the defaults.
                    val errorMessage = "Failed to fetch RemoteConfig \n" +
                            " Status.Message=" + response.getStatus().getMessage() +
                            " \n HttpCode=" + response.getHttpCode() +
                            " \n HttpMessage=" + response.getHttpMessage() +
                            " \n ServerResponse=" + response.getServerResponse()
                    Logger.info(true, "REM_CONFIG_MGR", "fetchRemoteConfigResponse", "Error in Config fetch - $errorMessage")
                    CommonUtils.writeToDebugLog("Error in Config fetch - $errorMessage", ctx)
                    boot(context)
                    logConfigurations()
                }
                // Cleared only after the response is handled, so a new fetch cannot start while
                // this one is being applied.
                fetchInProgress = false
            }
            // The request was not queued, so the callback's cleanup is done here instead.
            if (!status) {
                Logger.info(true, "REM_CONFIG_MGR", "fetchRemoteConfigResponse",
                    "Failed to add REMOTE_CONFIG request as context = $context , NW State = ${AppInfoProvider.getNetworkState(context)}")
                CommonUtils.writeToDebugLog("Failed to add REMOTE_CONFIG request as context = $context , NW State = ${AppInfoProvider.getNetworkState(context)}\n", context)
                fetchInProgress = false

                boot(context)
            }
        } else {
            Logger.info(true, "REM_CONFIG_MGR", "fetchRemoteConfigResponse", "Failed to create REMOTE_CONFIG request - Null Request")
            CommonUtils.writeToDebugLog("Failed to create REMOTE_CONFIG request - Null Request \n", context)
            fetchInProgress = false

            boot(context)
        }

        // serviceResponseString is only assigned inside the response callback.
        return serviceResponseString
    }

    /**
     * Check if the fetchConfigInterval has elapsed
     * @param context
     * @return
     */
    private fun isFetchIntervalElapsed(context: Context): Boolean {
        // Hours are converted to milliseconds; for example, 24 hours becomes 86,400,000 ms.
        val configFetchInterval =
            RemoteConfigStore.getConfigurations().configFetchIntervalHours * 3600000L
        Logger.debug("REM_CONFIG_MGR", "checkInterval", "intervalTime $configFetchInterval")
        // Elapsed once the configured interval has passed since the last fetch time stored in preferences
        val hasElapsedTime = System.currentTimeMillis() >= AppInfoProvider.getLastConfigFetchTime(context) + configFetchInterval
        Logger.debug("REM_CONFIG_MGR", "checkInterval", " ConfigFetchInterval check - $hasElapsedTime")
        return hasElapsedTime
    }

    /**
     * Check if the required device Info is present to make the service call for Remote Config
     * @return boolean
     */
    private fun hasRequiredIdentifiers(context: Context): Boolean {
        // Both identifiers must be non-empty; TextUtils.isEmpty also treats null as empty.
        return (!TextUtils.isEmpty(AppInfoProvider.getPrimaryIdentifier(context)) && !TextUtils.isEmpty(AppInfoProvider.getSecondaryIdentifier(context)))
    }

    /**
     *  Called once the Remote Config service response is received. Check the failure and success conditions and return the resultant response object
     *  @param response
     *  @param context
     *  @return
     */
    private fun processServiceResponse(
        response: WebResponse?,
        context: Context
    ): String? {
        //Verify response
        if (response != null && response.isHttpSuccess() && !TextUtils.isEmpty(response.getServerResponse())) {
            // Success means a non-null response, HTTP success and a non-empty body. The whole body
            // is written to the log and to the debug log.
            Logger.info(
                true, "REM_CONFIG_MGR", "processServiceResponse",
                "API call successful. Response received - ${response.getServerResponse()}"
            )
            CommonUtils.writeToDebugLog(
                "---- REMOTE CONFIG API call successful. Response received \n \n - ${response.getServerResponse()}\n\n ",
                context
            )
            return response.getServerResponse()
        }
        // Each branch below assigns it exactly once; all three use code 40002 and differ in
        // message and extra info.
        val error: CoreEngineError

        // Reached when HTTP succeeded but the body is empty.
        if (response != null && response.isHttpSuccess()) {
            error = CoreEngineError(
                40002,
                "Server does not reply"
            )
            error.addAdditionalInfo(
                "ServerErrorCode", response.getHttpCode()
            )
            error.addAdditionalInfo(
                "ServerErrorDescription", response.getStatus().getMessage()
            )
            Logger.debug(
                "REM_CONFIG_MGR", "processServiceResponse",
                "Server does not reply. Result : " + response.getStatus().getMessage() + ", response code :" + response.getHttpCode()
            )
        } else if (response == null) {
            // A null response has no HTTP code, so 0 is recorded in its place.
            error = CoreEngineError(
                40002,
                "No Response from WebService"
            )
            error.addAdditionalInfo(
                "ServerErrorCode", 0
            )
            error.addAdditionalInfo(
                "ServerErrorDescription", "Response is null"
            )
            Logger.info(
                true, "REM_CONFIG_MGR", "processServiceResponse",
                "Server encountered an unknown error."
            )
        } else {
            // Remaining case: a response is present but HTTP did not succeed.
            error = CoreEngineError(
                40002,
                "WebService Error"
            )
            error.addAdditionalInfo(
                "ServerErrorCode",
                response.getHttpCode()
            )
            error.addAdditionalInfo(
                "ServerErrorDescription",
                response.getStatus().getMessage()
            )
            Logger.debug(
                "REM_CONFIG_MGR", "processServiceResponse",
                "WebService Error. Result : " + response.getStatus().getMessage() + ", response code :" + response
                    .getHttpCode()
            )
        }
        // Published in every failure case; the null return makes the caller boot from the stored
        // response instead.
        ErrorPublisher.getInstance().publishError(error)
        return null
    }

    private fun logConfigurations() {
        // A fresh CoreEngineRemoteConfigurations holds only defaults, so these two logs show the
        // defaults next to the values in effect.
        Logger.info(
            true, "REM_CONFIG_MGR", "printCoreEngineRemoteConfigurations",
            "Default configurations: ${CoreEngineRemoteConfigurations()}"
        )
        Logger.info(
            true, "REM_CONFIG_MGR", "printCoreEngineRemoteConfigurations",
            "Remote configurations: ${RemoteConfigStore.getConfigurations()}"
        )
    }

    /**
     * Passed to the builder alongside the headers from RemoteConfigHolder.
     */
    private fun createHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        return headers
    }

    /**
     * To check if GeoLock criteria is matching with the device locale if not then shutdown the engine
     * @param context
     */
    private fun enforceGeoLock(context: Context) {
        // Runs after the configuration is reloaded, so the locale is checked against the newly
        // applied settings.
        if (!EngineStateHolder.isLocaleSupported()) {
            Logger.info(
                true, "REM_CONFIG_MGR", "checkForGeoLock",
                "Shutdown engine as device locale is not matching with geoLock criteria"
            )
            CommonUtils.writeToDebugLog("Shutdown engine as device locale is not matching with geoLock criteria \n", context)
            CoreEngineManager.getInstance().shutdownEngine()
        }
    }

    // Shuts down the engine when the remote configuration sets a positive engine kill timeout
    private fun enforceEngineKillTimeout(timeout: Int, context: Context) {
        // Zero or a negative timeout leaves the engine running. A positive value publishes error
        // 99999 and then shuts the engine down.
        if (timeout > 0) {
            ErrorPublisher.getInstance().publishError(
                CoreEngineError(
                    99999,
                    "CoreEngine is shutdown from RemoteConfig"
                )
            )
            Logger.info(
                true, "REM_CONFIG_MGR", "checkForEngineKillTimeout",
                "engine is killed or disabled for $timeout hours"
            )
            CommonUtils.writeToDebugLog("Engine is killed or disabled for $timeout hours \n", context)
            CoreEngineManager.getInstance().shutdownEngine()
        }
    }

    /**
     * To process remote config response and validate and store to sharedPref
     *
     * @param configResponse String
     * @param context Context
     * @see [fetchRemoteConfig] where this method is called to boot remote configurations
     */
    private fun handleConfigResponse(configResponse: String, context: Context){
        if (configResponse.isNotEmpty()) {
            // Any persistence exception is swallowed inside persistResponse, so the response time
            // below is recorded either way. It is stored in seconds, while the fetch time uses
            // milliseconds.
            persistResponse(configResponse, context)
            //update sharedPref when latest remoteConfig response is successfully processed
            AppInfoProvider.setLastConfigResponseTime(CoreEngineManager.getContext(), System.currentTimeMillis() / 1000L)
            //if response is valid & persisted, then initialize the config objects
            boot(context)
        } else {
            Logger.debug("REM_CONFIG_MGR", "validateConfigResponse", "Invalid config response")
        }
    }


    /**
    Method to set the configurations in the CoreEngineRemoteConfigurations Object
    *
    */
    fun boot(context: Context) {
        // If a trip is in progress, then defer all remote configuration setup until end of the trip.
        val engineMode = CoreEngineManager.getInstance().getEngineMode()
        // While recording, nothing is reloaded or enforced. A response persisted just before is
        // applied by the next boot.
        if (engineMode == CoreEngineMode.RECORDING) {
            Logger.info(true, "REM_CONFIG_MGR", "bootRemoteConfigurations", "skipping bootRemoteConfigurations as trip is in progress")
            CommonUtils.writeToDebugLog("Skipping bootRemoteConfigurations as trip is in progress\n", context)
            return
        }

        // Initialise the configuration objects
        RemoteConfigStore.initializeConfigurations()
        Logger.debug("REM_CONFIG_MGR", "bootRemoteConfigurations", "Initialized remote configurations")
        CommonUtils.writeToDebugLog("Initialized remote configurations\n", context)
        // Read after initializeConfigurations so that the kill timeout from the new response
        // applies. A shutdown here does not stop the geo-lock check or the module boot that
        // follow.
        enforceEngineKillTimeout(RemoteConfigStore.getConfigurations().engineKillTimeoutHours, context)
        enforceGeoLock(context)

        //Boot the required module as specified in the parameters received in remote configurations.
        ModuleBootstrapper.bootModules(context)

        // Uses appUpgraded from the latest maybeFetchConfig call.
        EventFileManager.fetchFilesForAllEvents(context, appUpgraded)
    }

    /**
     * Persists the remote config response to shared preferences
     * @param responseString
     * @param context
     * @see [boot] method to initialize all required configurations
     */
    private fun persistResponse(responseString: String, context: Context) {
        try {
            if (!CommonUtils.isEmpty(responseString)) {
                // Written to the same preference file and key that
                // RemoteConfigStore.loadPersistedResponse reads, so boot picks this response up.
                PreferenceStore.saveToPreference(context, "remote_config_current", "recent_remote_config_response", responseString)
            }
        } catch (e: Exception) {
            Logger.warn(true, "REM_CONFIG_MGR", "persistRemoteConfigResponse", "Exception - " + e.localizedMessage)
        }
    }
}
