/*
 * A closed set of singleton radar products for per-station views, so a when over it can cover
 * every case without an else branch.
 */
package com.ralnovik.android.myradar.radar.model

sealed class PerStationProduct {
    object ReflectivityProduct: PerStationProduct()
    object VelocityProduct: PerStationProduct()
    object SpectrumWidthProduct: PerStationProduct()
    object DifferentialReflectivityProduct: PerStationProduct()
    object CorrelationCoefficientProduct: PerStationProduct()
    object DifferentialPhaseProduct: PerStationProduct()
    object SpecificDiffPhaseProduct: PerStationProduct()
}
