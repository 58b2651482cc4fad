/*
 * Serializable base for lightweight hurricane map items. Each one carries only a display name and
 * shares one fixed bitmap, and subclasses differ only in their JSON type name.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ralnovik.android.myradarpro.R.drawable as TectonicDrawableIds
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("tectonic_object_type")
sealed class HurricaneLite: TectonicMapItem() {

    abstract val properties : HurricaneLiteProperties

    override fun getTitle(context: Context) = context.getString(StringResources.hurricanes)

    override fun loadIcon(context: Context): Bitmap? = BitmapFactory.decodeResource(context.resources, TectonicDrawableIds.hurricaneLite)

    /**
     * Falls back to the localized default name only when displayName is empty. A name made only of
     * spaces is returned unchanged.
     */
    override fun getSummary(context: Context): String {
        val default = context.getString(TectonicStringIds.hurricaneLiteDefaultName)
        return if (properties.displayName.isNotEmpty()) properties.displayName else default
    }
}
