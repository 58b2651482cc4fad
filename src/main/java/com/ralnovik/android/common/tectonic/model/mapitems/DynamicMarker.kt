/*
 * A serializable map item that carries a name, a URL and an embedded bitmap. Its icon is that
 * bitmap, its summary is the name and its title is a fixed string resource. createIntent wraps the
 * URL in a view intent and returns it only when some installed activity resolves it.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.ralnovik.android.common.tectonic.R
import com.ralnovik.android.net.BitmapSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The SerialName value is what the tectonic_object_type field must hold in JSON for a payload to
 * decode as this class.
 */
@Serializable
@JsonClassDiscriminator("tectonic_object_type")
@SerialName("dynamic_marker")
class DynamicMarker(
    val name: String,
    val url: String,
    @SerialName("image_data")
    @Serializable(BitmapSerializer::class) private val imageData: Bitmap,
) : TectonicMapItem() {

    override fun getTitle(context: Context): String = context.getString(R.string.dynamic_marker_information)
    override fun loadIcon(context: Context): Bitmap? = imageData
    override fun getSummary(context: Context): String = name

    // Null when no installed activity can open the marker's URL
    fun createIntent(activity: Activity): Intent? = Uri.parse(url)
        ?.let { uri -> Intent(Intent.ACTION_VIEW, uri) }
        ?.takeIf { it.resolveActivity(activity.packageManager) != null }
}
