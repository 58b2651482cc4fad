/*
 * A radar station map item read from JSON tagged station, using tectonic_object_type as the type
 * key. Its name comes from the capitalized Name key. Icon and title come from app resources, and
 * the name serves as the summary.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ralnovik.android.myradarpro.R.drawable as TectonicDrawableIds
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("station")
@JsonClassDiscriminator("tectonic_object_type")
class RadarStation(
    @SerialName("Name")
    val stationName: String = "",
) : TectonicMapItem() {
    /**
     * Decodes a new bitmap from the drawable resource on every call, since nothing is cached here.
     */
    override fun loadIcon(context: Context): Bitmap =
        BitmapFactory.decodeResource(context.resources, TectonicDrawableIds.radarStationIcon)
    override fun getTitle(context: Context): String = context.getString(TectonicStringIds.radarStationTitle)
    override fun getSummary(context: Context) = stationName
}
