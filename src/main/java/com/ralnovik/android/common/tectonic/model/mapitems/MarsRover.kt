/*
 * A serializable map item, tagged "mars_rover" in encoded data, that holds photo ids and supplies
 * its title, summary and icon from app resources through the given Context.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.drawable as TectonicDrawableIds
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import com.ralnovik.android.util.toBitmap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("mars_rover")
class MarsRover(
    @SerialName("mars_photo_ids") val photoIds: List<String>
) : TectonicMapItem() {

    override fun getTitle(context: Context): String = context.getString(TectonicStringIds.marsRover)

    /**
     * Yields null when no drawable comes back, because the safe call then skips the bitmap
     * conversion.
     */
    override fun loadIcon(context: Context): Bitmap? {
        return ContextCompat.getDrawable(context, TectonicDrawableIds.mars_rover)
            ?.toBitmap()
    }

    override fun getSummary(context: Context): String = context.getString(TectonicStringIds.marsRoverImages)
}
