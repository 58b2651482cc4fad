/*
 * Converts between JSON objects with "status" and "data" keys and UserBehaviorSchema instances for
 * Moshi. fromJson matches each key against options and decodes its value with the matching
 * delegate adapter held in a field. It builds the result only after the whole object has been
 * read. toJson writes both keys in a fixed order. Both delegates are obtained from the Moshi
 * instance passed to the constructor.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserBehaviorSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserBehaviorSchema>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the 0 and 1
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(
        moshi,
        Int::class.javaPrimitiveType!!,
        "status",
        "adapter(...)"
    )

    private val userBehaviorSchemaDataAdapter: JsonAdapter<UserBehaviorSchemaData> =
        MoshiAdapterFactory.adapterFor(
            moshi,
            UserBehaviorSchemaData::class.java,
            "data",
            "adapter(...)"
        )

    override fun toString(): String = ObfuscatedStringLookup.lookup(
        40,
        "GeneratedJsonAdapter(UserBehaviorSchema)",
        "toString(...)"
    )

    override fun fromJson(reader: JsonReader): UserBehaviorSchema {
        var status: Int? = null
        reader.beginObject()
        var data_: UserBehaviorSchemaData? = null
        // A JSON null for either key throws at once, but a missing key is only detected after the
        // loop, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = intAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                1 -> {
                    data_ = userBehaviorSchemaDataAdapter.fromJson(reader)
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so "extra" in
                    // {"status":1,"extra":2,"data":...} is ignored and the rest of the object
                    // still parses.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserBehaviorSchema(
            status ?: throw Util.missingProperty("status", "status", reader),
            data_ ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserBehaviorSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("data")
        userBehaviorSchemaDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
