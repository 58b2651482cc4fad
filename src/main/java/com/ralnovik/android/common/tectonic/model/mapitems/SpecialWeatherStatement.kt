/*
 * Describes a special weather statement decoded from objects tagged "special_weather_statement".
 * Title and summary are fixed string resources, and getLabel and getColorHex return the stored
 * strings unchanged.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("special_weather_statement")
class SpecialWeatherStatement(
    @SerialName("color") val color: String = "FF0000",
    @SerialName("details_url") val detailsUrl: String = "",
) : ColoredMapItem() {

    override fun getLabel(): String = detailsUrl

    override fun getColorHex(): String = color

    override fun getTitle(context: Context): String =
        context.getString(TectonicStringIds.specialWeatherStatementTitle)

    override fun getSummary(context: Context): String =
        context.getString(TectonicStringIds.specialWeatherStatementDescription)
}
