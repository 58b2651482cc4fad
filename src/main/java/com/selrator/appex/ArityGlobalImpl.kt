package com.selrator.appex

import android.content.Context
import android.os.Looper
import android.util.Log

import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.extension.isMainThread
import com.selrator.appex.core.io.fetchCurrentProcessName
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.restartArityKoin
import com.selrator.appex.di.stopArityKoin
import com.selrator.appex.di.fetchArityConfigModule
import com.selrator.appex.di.reverseGeocoderModule
import com.selrator.appex.di.environmentModule
import com.selrator.appex.di.fetchKillswitchModule
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.log.deviceSnapshotModule
import com.selrator.appex.logging.fetchLoggingModules
import com.selrator.appex.provider.ArityProvider
import com.selrator.appex.provider.defaultNotificationProviderModule
import com.selrator.appex.service.fetchKeepAliveManagerModule
import com.selrator.appex.core.coreModules
import com.selrator.appex.registration.registrationModules
import com.selrator.appex.driving.drivingModules
import com.selrator.appex.intel.trips.tripIntelModules
import com.selrator.appex.intel.user.userIntelModules
import com.selrator.appex.score.scoreModules
import com.selrator.appex.fuel.fuelEfficiencyModules
import com.selrator.appex.mobilityscore.mobilityScoreModules
import com.selrator.sdk.config.fetchConfigurationModules

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.component.inject
import org.koin.core.module.Module

class ArityGlobalImpl: ArityGlobal {
    /**
     * The module list is rebuilt from the current provider on every initialize call, so a new
     * provider's config, geocoder and environment take effect on re-initialization.
     */
    private fun fetchKoinModules(): List<Module> {
        val modules = ArrayList<Module>()

        modules.add(deviceSnapshotModule(provider))
        /**
         * [ArityConfig] provides the prime configuration that needs to be used during the initialization
         * of the SDK.
         * */

        modules.add(fetchArityConfigModule(provider.arityConfig))
        /**
         * Module providing the reverse geocoder
         * */

        modules.add(reverseGeocoderModule(provider.reverseGeocoder))
        /**
         * Module providing the runtime environment
         * */
        modules.add(environmentModule(provider.runtimeEnvironment))
        modules.add(fetchKeepAliveManagerModule())

        // Called with no arguments, so every ArityApp component comes from the other modules in
        // this list.
        modules.add(fetchArityAppModule());

        modules.add(fetchKillswitchModule())

        modules.add(defaultNotificationProviderModule())

        // Add the logging stuff
        if (provider.arityConfig.loggingProvider != null) {
            // Logging modules are registered only when the config supplies a logging provider;
            // without one, nothing from fetchLoggingModules is in the container.
            modules.addAll(
                fetchLoggingModules(
                    provider.arityConfig.logExceptionsInRealtime,
                    provider.arityConfig.loggingProvider
                )
            )
        }
        modules.addAll(fetchConfigurationModules())
        modules.addAll(
            coreModules(authenticationProvider = provider.authenticationProvider)
        )
        modules.addAll(registrationModules)
        modules.addAll(drivingModules)
        modules.addAll(tripIntelModules)
        modules.addAll(userIntelModules)
        modules.addAll(scoreModules)
        modules.addAll(fuelEfficiencyModules)
        modules.addAll(mobilityScoreModules)
        return modules
    }

    override lateinit var context: Context

    override var isIncubated by Atomic(false)

    override var isInitialized by Atomic(false)

    override var instance: ArityApp? by Atomic(null)

    override lateinit var provider: ArityProvider

    /**
     * Warns when the code is not being run from the application's main process
     * (application process' name is it's package name).
     */
    private fun validateProcess(context: Context) {
        val packageName = context.packageName

        // A null process name skips the check, so no warning is logged.
        val processName: String? = context.fetchCurrentProcessName()
        // Make sure that the code being run is on the main process.
        if (processName != null && processName != packageName) {
            Log.w(
                "AritySDK",
                "\n" + "----------------------" + "\n\n"
                        + "In order to ensure that the AritySDK driving detection engine continues to function as expected"
                        + ", please make sure you are launching the AritySDK from the application's main process"
                        + " (pname: " + packageName + ") and not the process currently being used"
                        + " (pname: " + processName + ")" + "\n\n"
                        + "----------------------"
            )
        }

    }

    /**
     * During runtime make sure that the code is being run from the UI / Main thread of the app.
     * If not then simply log a warning without throwing exceptions.
     */
    private fun validateThread() {
        // Make sure that code being run only on the main thread.
        val looper: Looper? = Looper.myLooper()
        // Threads without a Looper get null here and are warned about, as are threads with a
        // Looper that is not the main one.
        if (looper == null || !looper.isMainThread) {
            Log.w(
                "AritySDK",
                "\n" + "----------------------" + "\n\n"
                        + "In order to ensure that the AritySDK driving detection engine continues to function as expected"
                        + ", please make sure you are launching the AritySDK from the main thread."
                        + "\n\n" + "----------------------"
            )
        }
    }

    private fun wireUpKoin(context: Context): KoinApplication {
        return restartArityKoin {
            androidContext(context)
            modules(fetchKoinModules())
        }
    }

    override fun incubate(context: Context): ArityGlobal {
        this.context = context
        isIncubated = true
        return this
    }

    @Throws(ArityInitializationFailure::class)
    override fun initialize(provider: ArityProvider): ArityApp? {
        // Thread and process checks only log warnings; initialization continues either way.
        validateThread()
        // Reads the lateinit context, so incubate must run before initialize or this throws
        // UninitializedPropertyAccessException.
        validateProcess(context)
        // Must be set before wireUpKoin, because fetchKoinModules reads provider; a first
        // initialize without it would throw UninitializedPropertyAccessException.
        this.provider = provider
        wireUpKoin(context)
        if (!isInitialized)
            isInitialized = true
        // Reading instance triggers the lazy Koin lookup, and the ArityApp binding is a factory,
        // so each initialize call returns a new ArityAppImpl from the freshly wired container.
        instance = ArityAppProvider().instance
        return instance
    }

    /**
     * A no-op unless initialized. context, provider and isIncubated keep their values, so
     * initialize can be called again without a new incubate.
     */
    override fun reset() {
        if (isInitialized) {
            instance = null
            isInitialized = false
            stopArityKoin()
        }
    }

    class ArityAppProvider : KoinKomponent {
        /**
         * by inject() is lazy: nothing is resolved until instance is first read.
         */
        val instance: ArityApp by inject()
    }
}
