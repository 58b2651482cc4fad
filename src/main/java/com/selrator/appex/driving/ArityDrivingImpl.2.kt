package com.selrator.appex.driving

import android.content.Context
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.permission.PermissionCheck
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each argument that is given is used as it is. A null argument is resolved from the Koin
 * container when the single is first created. Required dependencies use get(), which throws if
 * nothing is defined. The configuration provider, logger and snapshot feeder use getOrNull() and
 * may end up null.
 */
internal fun fetchDrivingModule(
    context: Context? = null,
    sessionStore: SessionStore? = null,
    drivingEngine: DrivingEngine? = null,
    environment: RuntimeEnvironment? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    scope: CoroutineScope? = null,
    logger: ArityLogging? = null,
    configurationProvider: ConfigurationProvider? = null,
    permissionCheck: PermissionCheck? = null,
    deviceSnapshot: DeviceSnapshot? = null,
): Module {
    return module {
        // One shared instance, built on first request and also resolvable as ArityDriving.
        single {
            ArityDrivingImpl(
                context = context ?: androidContext(),
                sessionStore = sessionStore ?: get(),
                drivingEngine = drivingEngine ?: get(),
                environment = environment ?: get(),
                exceptionManager = exceptionManager ?: get(),
                tokenRefreshManager = tokenRefreshManager ?: get(),
                scope = scope ?: get(),
                permissionCheck = permissionCheck ?: get(),
                configurationProvider = configurationProvider ?: getOrNull(),
                // Logging is optional; a failed lookup leaves it unset
                logger = try {
                    logger ?: getOrNull<ArityLogging>()
                } catch (e: Exception) {
                    null
                },
                drivingEngineSnapshotFeeder = deviceSnapshot ?: getOrNull(),
            )
        } bind ArityDriving::class
    }
}
