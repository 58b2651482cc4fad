/*
 * Models a hurricane local statement map item, decoded when tectonic_object_type holds
 * hurricane_local_statement. Its title and summary are fixed localized strings, while its color
 * and label come from the decoded fields, which fall back to FF0000 and an empty string when the
 * JSON omits them.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@JsonClassDiscriminator("tectonic_object_type")
@Serializable
@SerialName("hurricane_local_statement")
class HurricaneLocalStatement(
	val color: String = "FF0000",
	@SerialName("details_url") val detailsUrl: String = ""
) :
	ColoredMapItem() {

	override fun getTitle(context: Context): String =
		context.getString(TectonicStringIds.hurricaneLocalStatementTitle)

	override fun getSummary(context: Context): String =
		context.getString(TectonicStringIds.hurricaneLocalStatementSummary)

	override fun getColorHex(): String = color
	/**
	 * The label is the details URL, so an item decoded without details_url has an empty label.
	 */
	override fun getLabel(): String = detailsUrl
}
