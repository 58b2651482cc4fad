/*
 * Defines a sealed family of map items decoded from JSON, where the "tectonic_object_type" field
 * chooses the subclass. decodeItems parses a JSON array string and decodes each element on its
 * own, so one bad element yields a fallback item instead of failing the whole list. Subclasses
 * give a title and summary for a Context and may override loadIcon, which returns null by default.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import logging.Logger

@Serializable
@JsonClassDiscriminator("tectonic_object_type")
sealed class TectonicMapItem {
    companion object {
        fun decodeItems(json: Json, rawJson: String): List<TectonicMapItem> {
            // Only per-element failures are caught; text that does not parse or whose root is not
            // an array still throws from here.
            return json.parseToJsonElement(rawJson).jsonArray.map { item ->
                try {
                    json.decodeFromJsonElement<TectonicMapItem>(item)
                } catch (e: SerializationException) {
                    // An element that fails polymorphic decoding, for example one with no known
                    // type field, is retried as WarningProperties and wrapped in Warning.
                    try {
                        // fallback for warnings
                        val warningProperties = json.decodeFromJsonElement<WarningProperties>(item)
                        Warning(warningProperties)
                    } catch (e: SerializationException) {
                        // fallback for actually unknown items
                        Logger.d(e)
                        // If both attempts fail, the element becomes the shared UnknownItem, so
                        // the output list always has one entry per array element.
                        UnknownItem
                    }
                }
            }
        }
    }

    abstract fun getTitle(context: Context): String
    abstract fun getSummary(context: Context): String

    open fun loadIcon(context: Context): Bitmap? = null

    @Serializable
    sealed class HoverMapItem : TectonicMapItem() {
        abstract val color: Color
    }

    sealed class ContentMapItem : TectonicMapItem()

    @Serializable
    sealed class UnsupportedItem : TectonicMapItem() {
        /**
         * Unsupported items show empty text rather than failing.
         */
        override fun getTitle(context: Context): String = ""
        override fun getSummary(context: Context): String = ""
    }

    object UnknownItem : UnsupportedItem() {
        /**
         * Any UnknownItem instance is treated as equal, and the fixed hash code below matches
         * this.
         */
        override fun equals(other: Any?): Boolean = this === other || other is UnknownItem

        override fun hashCode(): Int = -213835105

        override fun toString(): String = "UnknownMapItem"
    }
}
