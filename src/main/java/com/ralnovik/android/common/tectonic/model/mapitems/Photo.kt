/*
 * Serializable map item for a photo, tagged "photo" under the "tectonic_object_type"
 * discriminator. It carries a tile coordinate string and a thumbnail read through
 * BitmapSerializer, and returns fixed localized strings for its title and summary.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import com.ralnovik.android.net.BitmapSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName(value = "photo")
@JsonClassDiscriminator("tectonic_object_type")
class Photo(
    @SerialName("photo_tile_coord")
    val photoTileCoord: String,
    @SerialName("tectonic_thumbnail")
    @Serializable(
        with = BitmapSerializer::class
    )
    val thumbnail: Bitmap
) : TectonicMapItem() {
    override fun getTitle(context: Context): String {
        return context.getString(TectonicStringIds.stringIdN)
    }

    /**
     * The icon is the deserialized thumbnail itself, so no resource is decoded here.
     */
    override fun loadIcon(context: Context): Bitmap {
        return thumbnail
    }

    override fun getSummary(context: Context): String {
        return context.getString(TectonicStringIds.stringIdM)
    }
}
