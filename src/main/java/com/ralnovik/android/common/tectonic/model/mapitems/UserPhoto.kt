/*
 * Describes a user photo on the map for polymorphic JSON under the serial name "user_photo". It
 * carries the photo ids and a thumbnail bitmap that BitmapSerializer encodes and decodes, and its
 * title and summary come from fixed string resources.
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
@SerialName("user_photo")
@JsonClassDiscriminator("tectonic_object_type")
class UserPhoto(
    @SerialName("user_photo_ids")
    val photoIds: List<String>,
    @SerialName("tectonic_thumbnail")
    @Serializable(with = BitmapSerializer::class)
    val thumbnail: Bitmap,
) : TectonicMapItem() {

    override fun getTitle(context: Context): String =
        context.getString(TectonicStringIds.userPhotoTitle)

    override fun getSummary(context: Context): String =
        context.getString(TectonicStringIds.userPhotoSummary)

    /**
     * Returns the thumbnail already held in the item, so nothing is loaded and the context is
     * unused.
     */
    override fun loadIcon(context: Context): Bitmap = thumbnail
}
