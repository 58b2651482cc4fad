/*
 * Models a live stream map item, decoded when tectonic_object_type holds live_stream. All three
 * fields must be present in the JSON, where httplivestreamurl maps to url and streamerorganization
 * maps to organizationTitle. The item shows a fixed localized title, a bundled icon and the
 * streaming organization as its summary.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import com.ralnovik.android.util.toBitmap
import com.ralnovik.android.myradarpro.R.drawable as AppDrawables
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import androidx.core.content.ContextCompat

@JsonClassDiscriminator("tectonic_object_type")
@Serializable
@SerialName("live_stream")
class LiveStream(
	val id: String,
	@SerialName("httplivestreamurl") val url: String,
	@SerialName("streamerorganization") val organizationTitle: String
) :
	TectonicMapItem() {

	override fun getTitle(context: Context): String =
		context.getString(TectonicStringIds.liveStreamTitle)

	/**
	 * Returns null when the drawable lookup yields null, because the safe call then skips
	 * toBitmap.
	 */
	override fun loadIcon(context: Context): Bitmap? =
		ContextCompat.getDrawable(context, AppDrawables.liveStreamIcon)?.toBitmap()

	override fun getSummary(context: Context): String = organizationTitle
}
