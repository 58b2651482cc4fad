/*
 * Map item for an airmet, decoded from JSON tagged "airmet". Its title comes from a string
 * resource and its summary is the hazard text. Its icon is a bitmap decoded from a drawable chosen
 * by hazard and severity, and UNKNOWN falls back to the default icon.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.ralnovik.android.myradarpro.R.drawable as TectonicDrawableIds
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds

import com.ralnovik.android.myradarpro.R.drawable as CommonDrawableIds

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("airmet")
@JsonClassDiscriminator("tectonic_object_type")
class AirmetSigmet(val properties: AirmetSigmetProperties) : TectonicMapItem.ContentMapItem() {
    override fun getTitle(context: Context): String = context.getString(TectonicStringIds.airmetTitle)

    /**
     * Decodes the drawable chosen by getIconResId on every call and keeps no cached copy.
     */
    override fun loadIcon(context: Context): Bitmap =
        BitmapFactory.decodeResource(context.resources, getIconResId())

    /**
     * The summary is the hazard's raw text, for example MTN OBSCN, not a localized string.
     */
    override fun getSummary(context: Context) = properties.hazard.hazardString

    // Icon depends on the hazard and, for icing and turbulence, on the severity level
    fun getIconResId() = when (properties.hazard) {
        // Severity 1 has its own icon and severities 2 and 3 share one; any other value, for
        // example 0 or 4, uses the plain ice icon.
        AirmetHazard.ICE -> when (properties.severity) {
            1 -> TectonicDrawableIds.airmetIceSeverity1
            2, 3 -> TectonicDrawableIds.airmetIceSeverity2Or3
            else -> TectonicDrawableIds.airmetIce
        }
        // Only severity 1 changes the turbulence icon, so severity 2 gets the plain one.
        AirmetHazard.TURB -> if (properties.severity == 1) TectonicDrawableIds.airmetTurbulenceSeverity1 else TectonicDrawableIds.airmetTurbulence
        AirmetHazard.IFR -> TectonicDrawableIds.airmetIfr
        AirmetHazard.MTN_OBSCN -> TectonicDrawableIds.airmetMountainObscuration
        AirmetHazard.CONVECTIVE -> TectonicDrawableIds.airmetConvective
        else -> CommonDrawableIds.defaultIcon
    }
}
