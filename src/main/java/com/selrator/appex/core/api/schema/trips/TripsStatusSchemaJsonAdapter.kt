/*
 * Converts between a TripsStatusSchema and a JSON object whose four keys, code, version, requestId
 * and errors, are all required and may not be null. The constructor builds the key options and the
 * per-type adapters once from a Moshi instance, and fromJson and toJson reuse them on every call.
 * fromJson collects each value into a nullable local while the keys arrive in any order. It builds
 * the schema only after the whole object is read, so a missing key or an explicit JSON null ends
 * in an exception that names the field. toJson writes the four keys in a fixed order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TripsStatusSchemaJsonAdapter : JsonAdapter<TripsStatusSchema> {
    /**
     * selectName returns a key's position in this list, so "code" is 0 and "errors" is 3;
     * reordering these names means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options

    private val intAdapter: JsonAdapter<Int>

    /**
     * Shared by both version and requestId.
     */
    private val stringAdapter: JsonAdapter<String>

    private val listOfTripsErrorSchemaAdapter: JsonAdapter<List<TripsErrorSchema>>
    public constructor(moshi: Moshi):super() {
    this.options = JsonReader.Options.of(
    "code", "version", "requestId", "errors")
    this.intAdapter =MoshiAdapterFactory.adapterFor(moshi, Int::class.java, "code",
    "adapter(...)")
    this.stringAdapter = MoshiAdapterFactory.adapterFor(moshi, String::class.java, "version",
    "adapter(...)")
    // Requested with a parameterized MutableList type and no qualifier annotations, so each
    // element is decoded by whatever adapter Moshi resolves for TripsErrorSchema.
    this.listOfTripsErrorSchemaAdapter =
    moshi.adapter(Types.newParameterizedType(MutableList::class.java,
    TripsErrorSchema::class.java), emptySet(), "errors")}

    override fun toString(): String =
    ObfuscatedStringLookup.lookup(39,
    "GeneratedJsonAdapter(TripsStatusSchema)",
    "toString(...)")

    public override fun fromJson(reader: JsonReader): TripsStatusSchema {
        reader.beginObject()
        var code: Int? = null
        var version: String? = null
        var requestId: String? = null
        var errors: List<TripsErrorSchema>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null is rejected at once; a repeated key simply
                // overwrites the earlier value.
                0 -> code = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("code", "code", reader)
                1 -> version = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("version", "version", reader)
                2 -> requestId = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("requestId", "requestId", reader)
                3 -> errors = this.listOfTripsErrorSchemaAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("errors", "errors", reader)
                else -> {
                }
            }
        }
        reader.endObject()
        // Keys never seen leave their local null, and missingProperty reports the first such field
        // in this order.
        return TripsStatusSchema(code = code ?: throw
            Util.missingProperty("code", "code", reader), version = version ?: throw
            Util.missingProperty("version", "version", reader), requestId = requestId ?: throw
            Util.missingProperty("requestId", "requestId", reader), errors = errors ?: throw
            Util.missingProperty("errors", "errors", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: TripsStatusSchema?) {
        // Only non-null values can be written; a null schema raises the exception rather than
        // producing JSON null.
        if (value_ == null) {
            throw
                NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        this.intAdapter.toJson(writer, value_.code)
        writer.name("version")
        this.stringAdapter.toJson(writer, value_.version)
        writer.name("requestId")
        this.stringAdapter.toJson(writer, value_.requestId)
        writer.name("errors")
        this.listOfTripsErrorSchemaAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }
}
