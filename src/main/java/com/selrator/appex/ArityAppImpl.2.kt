package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.receiver.ConfigurationReceiver
import com.selrator.appex.fuel.ArityFuelEfficiency
import com.selrator.appex.intel.trips.ArityTrips
import com.selrator.appex.intel.user.ArityUser
import com.selrator.appex.mobilityscore.ArityMobilityScore
import com.selrator.appex.registration.ArityRegistration
import com.selrator.appex.score.ArityScore
import com.selrator.appex.service.KeepAliveManager
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module providing [ArityApp]. Any component passed as null is resolved from Koin instead.
 */
fun fetchArityAppModule(
    arityConfig: ArityConfig? = null,
    registration: ArityRegistration? = null,
    sessionStore: SessionStore? = null,
    driving: ArityDriving? = null,
    trips: ArityTrips? = null,
    score: ArityScore? = null,
    user: ArityUser? = null,
    exceptionManager: ExceptionManager? = null,
    keepAliveManager: KeepAliveManager? = null,
    killswitch: Killswitch? = null,
    configProvider: ConfigurationProvider? = null,
    configReceiver: ConfigurationReceiver? = null,
    fuelEfficiency: ArityFuelEfficiency? = null,
    mobilityScore: ArityMobilityScore? = null
): Module = module {
    // factory, not single: every resolution of ArityApp builds a new ArityAppImpl, and components
    // passed as null are looked up again from Koin each time.
    factory {
        val resolvedConfig: ArityConfig = arityConfig ?: get()
        val resolvedSessionStore: SessionStore = sessionStore ?: get()
        val resolvedDriving: ArityDriving = driving ?: get()
        val resolvedTrips: ArityTrips = trips ?: get()
        val resolvedScore: ArityScore = score ?: get()
        val resolvedUser: ArityUser = user ?: get()
        val resolvedExceptionManager: ExceptionManager = exceptionManager ?: get()
        val resolvedKeepAliveManager: KeepAliveManager = keepAliveManager ?: get()
        val resolvedRegistration: ArityRegistration = registration ?: get()
        val resolvedKillswitch: Killswitch = killswitch ?: get()
        // Only the configuration provider and receiver are optional; getOrNull yields null when
        // neither is registered, while every other get fails resolution if its type is missing.
        val resolvedConfigProvider: ConfigurationProvider? = configProvider ?: getOrNull()
        val resolvedConfigReceiver: ConfigurationReceiver? = configReceiver ?: getOrNull()
        val resolvedFuelEfficiency: ArityFuelEfficiency = fuelEfficiency ?: get()
        val resolvedMobilityScore: ArityMobilityScore = mobilityScore ?: get()
        // Arguments are positional and in a different order from this function's parameters, so
        // they must follow the constructor's order, not the list above.
        ArityAppImpl(
            resolvedConfig,
            resolvedRegistration,
            resolvedDriving,
            resolvedTrips,
            resolvedScore,
            resolvedExceptionManager,
            resolvedUser,
            resolvedConfigProvider,
            resolvedSessionStore,
            resolvedKeepAliveManager,
            resolvedKillswitch,
            resolvedConfigReceiver,
            resolvedFuelEfficiency,
            resolvedMobilityScore
        )
    } bind ArityApp::class
}
