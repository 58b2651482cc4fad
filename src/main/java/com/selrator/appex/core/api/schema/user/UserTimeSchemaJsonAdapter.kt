/*
 * Converts UserTimeSchema to and from a JSON object holding three required integers: earliest,
 * median and latest. A single Int adapter, obtained once in the constructor, serves all three
 * fields. fromJson accepts the keys in any order and skips unknown ones. It builds the model only
 * after endObject. toJson always writes earliest, median, then latest.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserTimeSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserTimeSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "earliest", "median", "latest"
    )
    private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(moshi, Int::class.javaPrimitiveType, "earliest", "adapter(...)")

    override fun toString(): String = ObfuscatedStringLookup.lookup(36, "GeneratedJsonAdapter(UserTimeSchema)", "toString(...)")

    override fun fromJson(reader: JsonReader): UserTimeSchema {
        var earliest: Int? = null
        var median: Int? = null
        var latest: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A present key with a JSON null value fails here. This is a different error from
                // missingProperty, which is raised when the key never appears at all.
                0 -> earliest = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("earliest", "earliest", reader)
                1 -> median = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("median", "median", reader)
                2 -> latest = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latest", "latest", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"earliest": 5, "latest": 9} reaches this point with median still null, so
        // a missingProperty error for median is thrown.
        return UserTimeSchema(
            earliest = earliest ?: throw Util.missingProperty("earliest", "earliest", reader),
            median = median ?: throw Util.missingProperty("median", "median", reader),
            latest = latest ?: throw Util.missingProperty("latest", "latest", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserTimeSchema?) {
        if (value_ == null) {
            // Null is refused rather than written as JSON null. Wrap the adapter with nullSafe()
            // to emit JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("earliest")
        this.intAdapter.toJson(writer, value_.earliest)
        writer.name("median")
        this.intAdapter.toJson(writer, value_.median)
        writer.name("latest")
        this.intAdapter.toJson(writer, value_.latest)
        writer.endObject()
    }
}
