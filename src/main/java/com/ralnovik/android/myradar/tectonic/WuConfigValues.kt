package com.ralnovik.android.myradar.tectonic

import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys

/**
 * The WU configuration's feature flags, read by the Tectonic shims. WU sends them in its
 * tectonic_raw object under the Tectonic key that each one feeds; a flag WU doesn't send is off.
 */
class WuCapabilities(private val values: Map<String, Any?>) {
    fun supportsWxStatements() = flag(PrefKeys.hurricaneLocalStatementsFeatureFlag)
    fun supportsSpecialWeatherStatements() = flag(PrefKeys.specialWeatherStatementsFeatureFlag)
    fun supportsFaults() = flag(PrefKeys.faultsPlatesFeatureFlag)
    fun supportsRouteWeather() = flag(PrefKeys.routeWx2FeatureFlag)
    fun supportsPowerOutagesWind() = flag(PrefKeys.powerOutagesFeatureFlag)
    fun supportsHotspots() = flag(PrefKeys.hotspotFeatureFlag)
    fun supportsSmoke() = flag(PrefKeys.smokeFeatureFlag)

    private fun flag(key: PrefKey) = values[key.name] as? Boolean ?: false
}

/**
 * The versions of the WU data sources and map modules, from the same tectonic_raw object; a
 * version WU doesn't send is 0.
 */
class WuResources(private val values: Map<String, Any?>) {
    val version: Int get() = version(PrefKeys.routeWx2DataSourceVersion)
    val hurricanesMapModuleVersion: Int get() = version(PrefKeys.hurricanesTectonicModuleVersion)
    val hurricanesHistoryVersion: Int get() = version(PrefKeys.hurricanesHistoricalModuleVersion)

    private fun version(key: PrefKey) = (values[key.name] as? Number)?.toInt() ?: 0
}

val WuConfig.wuCapabilities: WuCapabilities get() = WuCapabilities(wuFlow.value)

val WuConfig.wuResources: WuResources get() = WuResources(wuFlow.value)
