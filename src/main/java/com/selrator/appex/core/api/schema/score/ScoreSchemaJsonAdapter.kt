/*
 * Converts ScoreSchema to and from a JSON object that has a single "data" key. The value of that
 * key is delegated to Moshi's adapter for ScoreDataSchema. Unlike the fields inside it, data is
 * mandatory: fromJson fails when the key is absent or its value is null.
 */
package com.selrator.appex.core.api.schema.score

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScoreSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ScoreSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val scoreDataSchemaAdapter: JsonAdapter<ScoreDataSchema> =
        MoshiAdapterFactory.adapterFor(moshi, ScoreDataSchema::class.java, "data", "adapter(...)")

    override fun toString(): String = ObfuscatedStringLookup.lookup(
        33,
        "GeneratedJsonAdapter(ScoreSchema)",
        "toString(...)",
    )

    override fun fromJson(reader: JsonReader): ScoreSchema {
        reader.beginObject()
        var data: ScoreDataSchema? = null
        while (reader.hasNext()) {
            // With only one option, selectName returns either 0 or -1, so no other branch is
            // needed.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    data = scoreDataSchemaAdapter.fromJson(reader)
                    // Handles a present key with a null value, such as {"data": null}, by failing
                    // right away.
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Handles an absent key, such as {}. The loop finishes cleanly, and the error is raised
        // here after the object has been closed.
        if (data == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        return ScoreSchema(data)
    }

    override fun toJson(writer: JsonWriter, value: ScoreSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("data")
            // value.data is non-null by type, so the nested adapter always receives an object.
            scoreDataSchemaAdapter.toJson(writer, value.data)
            writer.endObject()
            return
        }
    }
}
