/*
 * Configures a navigation engine at construction, binding its flows and log writer, then starts
 * two collectors on the main scope: one forwards route weather forecasts from the map into the
 * engine and one logs engine errors. Callers drive it through loadRoute, updateLocation and
 * stopNavigating, and read progress from the exposed flows. The last route search response is kept
 * between a load and a stop.
 */
package com.ralnovik.android.common.auto.repository

import android.content.Context
import android.location.Location
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.navigation.AcmeNavEngine
import com.ralnovik.navigation.NavEngineFlows
import com.ralnovik.navigation.bindFlows
import com.ralnovik.navigation.log.FileLogWriter
import app.navigation.route.toNavLocation
import logging.Logger
import simulation.SimulationConfig
import java.io.File
import java.io.IOException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationEngineRepository(
    private val context: Context,
    private val acmeNavEngine: AcmeNavEngine,
    navEngineFlows: NavEngineFlows,
    private val tectonicMapInterface: TectonicMapInterface,
    private val mainCoroutineScope: CoroutineScope
) {
    /**
     * Created lazily on first use, which the log writer setup in init triggers; mkdirs also creates
     * the diagnostics folder when it is missing.
     */
    private val logDirectory by lazy {
        File(context.filesDir, "diagnostics/car").apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * Set by loadRoute and cleared by stopNavigating, so it is null when no route has been loaded
     * since the last stop.
     */
    var routeResponse: AcmeRouteSearchResponse? = null
        private set

    /**
     * The engine is configured before either collector starts, so the flow binding and log writer
     * are in place before any forecast is forwarded.
     */
    init {
        acmeNavEngine.isNavigating = true
        acmeNavEngine.bindFlows(navEngineFlows)
        acmeNavEngine.logWriter = FileLogWriter(logDirectory)
        acmeNavEngine.simulationConfig = SimulationConfig(7.5)

        collectRouteWeatherEvents()
        collectNavEngineErrors()
    }

    companion object

    /**
     * Each exposed flow is the same instance held by the flow bundle that init binds to the
     * engine.
     */
    val navUpdatesFlow = navEngineFlows.navUpdates
    val calculatingStateFlow = navEngineFlows.calculatingState
    val locationsFlow = navEngineFlows.locations
    val reroutingFlow = navEngineFlows.reroutingState
    val routeStateFlow = navEngineFlows.routeState
    val instructionsFlow = navEngineFlows.instructionsUpdates
    private val errorsFlow = navEngineFlows.errors
    val weatherUpdatesFlow = navEngineFlows.weatherUpdates

    fun cleanLogFiles() {
        Logger.debug("cleanLogFiles")
        try {
            // listFiles returns null when the folder cannot be listed, and then nothing is
            // deleted; a failed delete is logged and the loop goes on.
            logDirectory.listFiles()?.forEach { file ->
                if (!file.delete()) {
                    Logger.warn("cleanLogFiles Failed to delete file: $file")
                } else {
                    Logger.debug("cleanLogFiles Deleted file: $file")
                }
            }
        } catch (e: IOException) {
            Logger.exception(e, "cleanLogFiles Failed to clean log files")
        }
    }

    private fun collectNavEngineErrors() {
        mainCoroutineScope.launch {
            errorsFlow.collect { e -> Logger.error(e) }
        }
    }

    /**
     * Each forecast JSON is passed to the engine unchanged, for as long as the main scope stays
     * active.
     */
    private fun collectRouteWeatherEvents() {
        mainCoroutineScope.launch {
            tectonicMapInterface.routeForecastFlow.collect { routeWeatherJson ->
                Logger.debug("routeWxForecastFlow, routeWeatherJson: $routeWeatherJson")
                acmeNavEngine.provideRouteWeather(routeWeatherJson)
            }
        }
    }

    fun loadRoute(
        routeJson: String,
        acmeRouteSearchResponse: AcmeRouteSearchResponse,
        simulating: Boolean = false,
        routeId: String = Random.nextInt().toString()
    ) {
        Logger.debug("loadRoute")
        // The response is stored before the engine loads the route.
        routeResponse = acmeRouteSearchResponse
        acmeNavEngine.simulating = simulating
        acmeNavEngine.loadRoute(routeJson, routeId)
    }

    fun stopNavigating() {
        Logger.debug("stopNavigating")
        acmeNavEngine.stopNavigation()
        routeResponse = null
    }

    /**
     * Converts the platform location back to the engine's type, the reverse of toLocation.
     */
    fun updateLocation(newLocation: Location) {
        Logger.debug("update")
        acmeNavEngine.onLocationUpdate(newLocation.toNavLocation())
    }
}
