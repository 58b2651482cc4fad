/*
 * Radar display modes, each with a numeric code and a string resource label; fromCode turns a
 * stored code back into a mode.
 */
package app.tectonic

import androidx.annotation.StringRes
import com.ralnovik.android.myradarpro.R.string as StringResources

sealed class RadarType(val code: Int) {
    data object SdRadar : RadarType(0)
    data object HdRadar : RadarType(3)
    data object HeatMap : RadarType(2)
    data object PerStation : RadarType(4)
    data object HistoricalRadar : RadarType(5)

    /**
     * The when is exhaustive over the five objects, so a new subtype must get a branch here.
     */
    @get:StringRes
    val labelResId: Int
        get() = when (this) {
            SdRadar -> StringResources.radar_type_sd
            HdRadar -> StringResources.radar_type_hd
            HeatMap -> StringResources.radar_type_heat_map
            PerStation -> StringResources.radar_type_per_station
            HistoricalRadar -> StringResources.radar_type_historical
        }

    companion object {
        /**
         * Codes 1 and 3 and any unknown code all give HdRadar, so fromCode(1).code is 3, not 1.
         */
        fun fromCode(code: Int): RadarType = when (code) {
            0 -> SdRadar
            1 -> HdRadar
            2 -> HeatMap
            3 -> HdRadar
            4 -> PerStation
            5 -> HistoricalRadar
            else -> HdRadar
        }
    }
}
