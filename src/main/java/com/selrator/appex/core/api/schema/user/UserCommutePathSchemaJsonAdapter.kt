/*
 * Converts between JSON objects and UserCommutePathSchema for Moshi, reading the keys pathId,
 * pathLatestTrip, pathCount and pathProbability. fromJson collects each recognised value into a
 * local and rejects a JSON null as soon as it is read. It rejects missing keys after the object
 * closes, then calls the constructor. toJson writes all four keys in a fixed order. The three
 * delegate adapters are obtained once from the Moshi instance at construction and reused for every
 * call.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserCommutePathSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserCommutePathSchema>() {
    /**
     * selectName returns positions in this list, so branches 0 to 3 in fromJson depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pathId",
        "pathLatestTrip",
        "pathCount",
        "pathProbability"
    )

    /**
     * Shared by pathId and pathCount, since both are Int.
     */
    private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(
        moshi,
        Int::class.javaPrimitiveType!!,
        "pathId",
        "adapter(...)"
    )

    private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(
        moshi,
        String::class.java,
        "pathLatestTrip",
        "adapter(...)"
    )

    private val doubleAdapter: JsonAdapter<Double> = MoshiAdapterFactory.adapterFor(
        moshi,
        Double::class.javaPrimitiveType!!,
        "pathProbability",
        "adapter(...)"
    )

    override fun toString(): String = ObfuscatedStringLookup.lookup(
        43,
        "GeneratedJsonAdapter(UserCommutePathSchema)",
        "toString(...)"
    )

    override fun fromJson(reader: JsonReader): UserCommutePathSchema {
        var pathId: Int? = null
        var pathCount: Int? = null
        var pathProbability: Double? = null
        reader.beginObject()
        var pathLatestTrip: String? = null
        // Keys may arrive in any order, and each branch overwrites its local, so with a duplicated
        // key the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pathId = intAdapter.fromJson(reader)
                    if (pathId == null) {
                        throw Util.unexpectedNull("pathId", "pathId", reader)
                    }
                }
                1 -> {
                    pathLatestTrip = stringAdapter.fromJson(reader)
                    if (pathLatestTrip == null) {
                        throw Util.unexpectedNull("pathLatestTrip", "pathLatestTrip", reader)
                    }
                }
                2 -> {
                    pathCount = intAdapter.fromJson(reader)
                    if (pathCount == null) {
                        throw Util.unexpectedNull("pathCount", "pathCount", reader)
                    }
                }
                3 -> {
                    pathProbability = doubleAdapter.fromJson(reader)
                    if (pathProbability == null) {
                        throw Util.unexpectedNull("pathProbability", "pathProbability", reader)
                    }
                }
                -1 -> {
                    // Any key outside the options list, for example "pathName", is skipped
                    // together with its value instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are checked only after the object is closed, so
        // {"pathId":1,"pathLatestTrip":"t","pathProbability":0.5} fails with missingProperty
        // naming pathCount.
        reader.endObject()
        return UserCommutePathSchema(
            pathId = pathId ?: throw Util.missingProperty("pathId", "pathId", reader),
            pathLatestTrip = pathLatestTrip ?: throw Util.missingProperty(
                "pathLatestTrip",
                "pathLatestTrip",
                reader
            ),
            pathCount = pathCount ?: throw Util.missingProperty("pathCount", "pathCount", reader),
            pathProbability = pathProbability ?: throw Util.missingProperty(
                "pathProbability",
                "pathProbability",
                reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserCommutePathSchema?) {
        // Null values are rejected here; wrapping the adapter with nullSafe() lets a caller write
        // a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pathId")
        intAdapter.toJson(writer, value_.pathId)
        writer.name("pathLatestTrip")
        stringAdapter.toJson(writer, value_.pathLatestTrip)
        writer.name("pathCount")
        intAdapter.toJson(writer, value_.pathCount)
        writer.name("pathProbability")
        doubleAdapter.toJson(writer, value_.pathProbability)
        writer.endObject()
    }
}
