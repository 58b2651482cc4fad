/*
 * Models a weather warning map item, read either by the serializer or from an FwJsonGraphic's
 * properties, and turns it into UI pieces: a details fragment, a marker bitmap, a title and a
 * background drawable. Display strings and color use the data's own values first. When those are
 * missing or unusable, they fall back to WarningResources lookups keyed by the enums parsed from
 * phenomenon and significance. Those enums are getters, recomputed on each access; only the
 * background drawable is fixed once at construction.
 */
package com.ralnovik.android.myradar.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ralnovik.android.myradar.details.model.SignificanceType
import com.ralnovik.android.myradar.details.model.WarningType
import com.ralnovik.android.myradar.details.ui.fragment.WarningDetailsFragment
import com.ralnovik.android.myradar.tectonic.graphics.GraphicsUtils
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.FwJsonGraphic
import com.ralnovik.android.util.intOrDefault
import com.ralnovik.android.util.stringOrDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.ralnovik.android.myradar.tectonic.model.mapitems.MapItem
import warnings.WarningResources

@Serializable
data class Warning(
    @SerialName("significance") private val significance: String = "",
    @SerialName("significance_string") private val displaySignificance: String = "Warning",
    @SerialName("phenomenon") private val phenomenon: String = "",
    @SerialName("phenomenon_string") private val displayPhenomenon: String = "",
    @SerialName("color") private val color : String = "FF0000",
    @SerialName("begin") val beginTimestamp : Int = -1,
    @SerialName("end") val endTimestamp : Int = -1,
    @SerialName("details_url") val detailsUrl : String = "",
    @SerialName("description") val description: String = ""
) : MapItem() {

    override fun createDetailsFragment(): Fragment = WarningDetailsFragment()

    private val warningType get() = WarningType.fromString(phenomenon)
    private val significanceType get() = SignificanceType.fromString(significance)

    // Derived from the phenomenon; not part of equals/hashCode/toString
    @SerialName("backgroundResourceForPhenomenon") @DrawableRes val backgroundResource : Int = backgroundResourceFor(warningType)

    /**
     * Prefixes # to the stored hex, so "FF0000" parses to opaque red; a malformed value makes
     * parseColor throw, and the color then comes from the enum-based lookup instead.
     */
    private fun resolveColor(): Int {
        return try {
            Color.parseColor("#$color")
        } catch (e: IllegalArgumentException) {
            WarningResources.getColor(warningType, significanceType)
        }
    }

    /**
     * Only an explicit empty string in the data triggers the resource lookup, because the default
     * value is nonempty.
     */
    fun getDisplaySignificance(context: Context): String {
        return displaySignificance.ifEmpty { context.getString(WarningResources.getSignificanceString(significanceType)) }
    }

    fun getDisplayPhenomenon(context: Context): String {
        return displayPhenomenon.ifEmpty { context.getString(WarningResources.getPhenomenonString(warningType)) }
    }

    /**
     * Timestamps are in seconds; multiplying by 1000L widens to Long first, so 1_700_000_000
     * becomes 1_700_000_000_000 ms instead of overflowing Int. The -1 default becomes -1000.
     */
    fun formatEndTime(context: Context): String = formatTimestamp(context, endTimestamp * 1000L)

    /**
     * The same resolved color is passed for both marker colors.
     */
    override fun createIcon(context: Context): Bitmap = GraphicsUtils.createMarkerBitmap(context, resolveColor(), resolveColor())

    /**
     * Phenomenon comes first, then significance, so "Tornado" and "Warning" give "Tornado
     * Warning".
     */
    override fun getTitle(context: Context): String {
        return getDisplayPhenomenon(context) + " " + getDisplaySignificance(context)
    }

    companion object {
        /**
         * Uses the same defaults as the serializer for each key; description is not read here, so
         * it stays empty.
         */
        fun toWarning(fwJsonGraphic: FwJsonGraphic): Warning {
            return with(fwJsonGraphic.properties) {
                Warning(
                    stringOrDefault("significance", ""),
                    stringOrDefault("significance_string", "Warning"),
                    stringOrDefault("phenomenon", ""),
                    stringOrDefault("phenomenon_string", ""),
                    stringOrDefault("color", "FF0000"),
                    intOrDefault("begin", -1),
                    intOrDefault("end", -1),
                    stringOrDefault("details_url", "")
                )
            }
        }
    }

}

/**
 * Flash flood, areal flood and marine share the flood background; any unlisted type gets the
 * generic one.
 */
private fun backgroundResourceFor(type: WarningType): Int = when (type) {
    WarningType.TORNADO -> R.drawable.details_tornado_bg
    WarningType.FLASH_FLOOD -> R.drawable.details_flood_bg
    WarningType.SEVERE_THUNDERSTORM -> R.drawable.details_tstorm_bg
    WarningType.AREAL_FLOOD -> R.drawable.details_flood_bg
    WarningType.MARINE -> R.drawable.details_flood_bg
    else -> R.drawable.details_warning_generic_bg
}
