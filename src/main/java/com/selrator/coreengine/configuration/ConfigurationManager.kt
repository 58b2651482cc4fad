package com.selrator.coreEngine.configuration

/**
 * Reads the configuration in force.
 */
object ConfigurationManager {

    @JvmStatic
    fun getInstance(): ConfigurationManager = this

    @JvmStatic
    fun getConfiguration(): DEMConfiguration = DEMConfiguration.getConfiguration()

    val isDeveloperModeEnabled: Boolean get() = getConfiguration().isEnableDeveloperMode

    /**
     * The trip rules in force as "name: value" lines; [configuration] defaults to the one in force.
     */
    @JvmStatic
    fun getConfigurationSummary(configuration: DEMConfiguration?): String =
        (configuration ?: getConfiguration()).let {
            "minSpeedToBeginTrip: ${it.minSpeedToBeginTrip}\nautoStopSpeed: ${it.autoStopSpeed}\n" +
                "autoStopDuration: ${it.autoStopDuration}\nmaxPermittedSpeed: ${it.maximumPermittedSpeed}\n" +
                "minTripRecordDistance: ${it.minimumTripDistance}\nminTripRecordTime: ${it.minimumTripDuration}\n"
        }
}
