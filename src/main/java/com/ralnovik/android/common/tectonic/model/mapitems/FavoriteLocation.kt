/*
 * Represents a saved favorite point as a map item, decoded from the "favorite_location" type tag,
 * that holds only latitude and longitude. Its title and icon are looked up from app resources
 * through the Context each call, and its summary is always blank.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.location.Location

import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import com.ralnovik.android.util.toBitmap

import com.ralnovik.android.myradarpro.R.drawable as DrawableRes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

import androidx.core.content.ContextCompat

@Serializable
@SerialName("favorite_location")
@JsonClassDiscriminator("tectonic_object_type")
class FavoriteLocation(
    val latitude: Double,
    val longitude: Double
) : TectonicMapItem() {

    override fun getTitle(context: Context) = context.getString(TectonicStringIds.favoriteLocationTitle)

    /**
     * Built on first access and reused afterwards; latitude and longitude are read-only, so the
     * cached value matches the fields it was built from.
     */
    val location: Location by lazy { Location("").apply { setLatitude(this@FavoriteLocation.latitude); setLongitude(this@FavoriteLocation.longitude) } }

    override fun loadIcon(context: Context): Bitmap? {
        // Yields null if the drawable lookup returns null; otherwise the drawable is rendered to a
        // new Bitmap on every call.
        return ContextCompat.getDrawable(context, DrawableRes.favoriteLocationIcon)?.toBitmap()
    }

    override fun getSummary(context: Context): String = ""
}
