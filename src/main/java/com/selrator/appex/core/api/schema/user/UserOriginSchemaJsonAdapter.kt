/*
 * Converts UserOriginSchema to and from JSON with Moshi's streaming reader and writer. Nested
 * values go to two adapters built once in the constructor: a location adapter, which handles both
 * the northeast and southwest entries, and a duration adapter. fromJson reads the keys in any
 * order into nullable locals and builds the model only after the object is closed and all three
 * values are present. toJson writes the keys in a fixed order.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserOriginSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserOriginSchema>() {
    /**
     * selectName returns the index of the matching name here, so branches 0, 1 and 2 in fromJson
     * must stay aligned with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "northeast", "southwest", "dwellDuration"
    )

    private val userLocationSchemaAdapter: JsonAdapter<UserLocationSchema> =
        MoshiAdapterFactory.adapterFor(moshi, UserLocationSchema::class.java, "northeast", "adapter(...)")

    private val userDurationSchemaAdapter: JsonAdapter<UserDurationSchema> =
        MoshiAdapterFactory.adapterFor(moshi, UserDurationSchema::class.java, "dwellDuration", "adapter(...)")

    override fun toString(): String = ObfuscatedStringLookup.lookup(38, "GeneratedJsonAdapter(UserOriginSchema)", "toString(...)")

    override fun fromJson(reader: JsonReader): UserOriginSchema {
        var northeast: UserLocationSchema? = null
        var southwest: UserLocationSchema? = null
        var dwellDuration: UserDurationSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A key present with a JSON null value fails at once through unexpectedNull. If a
                // key appears twice, the later value overwrites the earlier one.
                0 -> northeast = this.userLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("northeast", "northeast", reader)
                1 -> southwest = this.userLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("southwest", "southwest", reader)
                2 -> dwellDuration = this.userDurationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dwellDuration", "dwellDuration", reader)
                -1 -> {
                    // selectName returned -1, meaning the name is not one of the three. Both the
                    // name and its whole value, even a nested object, are skipped so the scan can
                    // go on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys are checked in declaration order, so an object missing both corners reports
        // northeast first.
        return UserOriginSchema(
            northeast = northeast ?: throw Util.missingProperty("northeast", "northeast", reader),
            southwest = southwest ?: throw Util.missingProperty("southwest", "southwest", reader),
            dwellDuration = dwellDuration ?: throw Util.missingProperty("dwellDuration", "dwellDuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserOriginSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("northeast")
        this.userLocationSchemaAdapter.toJson(writer, value_.northeast)
        writer.name("southwest")
        this.userLocationSchemaAdapter.toJson(writer, value_.southwest)
        writer.name("dwellDuration")
        this.userDurationSchemaAdapter.toJson(writer, value_.dwellDuration)
        writer.endObject()
    }
}
