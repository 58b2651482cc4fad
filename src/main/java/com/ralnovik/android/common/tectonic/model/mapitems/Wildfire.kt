/*
 * Wildfire is a serializable map item, chosen when the JSON field tectonic_object_type is
 * "wildfire", that wraps WildfireProperties and supplies a fixed title and drawable icon.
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
@SerialName("wildfire")
@JsonClassDiscriminator("tectonic_object_type")
class Wildfire(
    val properties: WildfireProperties
) : TectonicMapItem.ContentMapItem() {
    override fun getTitle(context: Context): String {
        return context.getString(TectonicStringIds.wildfireTitle)
    }

    override fun loadIcon(context: Context): Bitmap {
        return BitmapFactory.decodeResource(
            context.resources, TectonicDrawableIds.wildfireIcon)
    }

    override fun getSummary(context: Context): String {
        // An empty name, which is also the default when the JSON leaves it out, falls back to the
        // generic wildfire title.
        return properties.name.ifEmpty { context.getString(TectonicStringIds.wildfireTitle) }
    }

    /**
     * Read from the JSON "detail" field, and empty when that field is absent.
     */
    fun getDetailsUrl() = properties.detailsUrl
}
