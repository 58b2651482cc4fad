/*
 * Describes a colored warning map item, serialized as "warning", that wraps WarningProperties. At
 * construction it copies the URL and color out of those properties, and its summary joins the
 * phenomenon and significance text.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("warning")
@JsonClassDiscriminator("tectonic_object_type")
class Warning(
    val properties: WarningProperties,
) : ColoredMapItem() {

    /**
     * Copied once when the item is built: getLabel returns this URL and getColorHex returns the
     * color.
     */
    val detailsUrl: String = properties.detailsUrl
    val color: String = properties.color

    override fun getTitle(context: Context): String =
        context.getString(TectonicStringIds.warningTitle)

    /**
     * With the default empty phenomenon and default significance, this yields " Warning" with a
     * leading space.
     */
    override fun getSummary(context: Context): String =
        "${properties.displayPhenomenon} ${properties.displaySignificance}"

    override fun getColorHex(): String = color
    override fun getLabel(): String = detailsUrl
}
