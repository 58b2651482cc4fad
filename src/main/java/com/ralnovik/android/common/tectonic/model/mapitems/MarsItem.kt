/*
 * Models a Mars landing site, decoded when tectonic_object_type holds mars_landing_site. Every
 * constructor field must be present in the JSON, and wiki_url maps to wikiUrl. The title and icon
 * come from the same resources for every site, so only the site name in the summary tells entries
 * apart.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import com.ralnovik.android.myradarpro.R.drawable as TectonicDrawableIds
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import com.ralnovik.android.util.toBitmap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import androidx.core.content.ContextCompat

@JsonClassDiscriminator("tectonic_object_type")
@Serializable
@SerialName("mars_landing_site")
class MarsItem(
	val name: String,
	val description: String,
	val country: String,
	val year: Int,
	@SerialName("wiki_url") val wikiUrl: String
) :
	TectonicMapItem() {

	override fun getTitle(context: Context): String =
		context.getString(TectonicStringIds.marsLandingSiteTitle)

	/**
	 * Yields null if the drawable lookup returns null; otherwise the drawable is converted with
	 * toBitmap.
	 */
	override fun loadIcon(context: Context): Bitmap? =
		ContextCompat.getDrawable(context, TectonicDrawableIds.marsLandingSiteIcon)?.toBitmap()

	override fun getSummary(context: Context): String = name
}
