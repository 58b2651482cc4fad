/*
 * Converts ReconnectResponseSchema, a status code plus an optional data object, to and from JSON.
 * fromJson requires status to be present and non-null, while the data value is taken as returned.
 * The nested data object is handed to the adapter for ReconnectResponseDataSchema, which checks
 * its own required tokens. toJson writes status and then data.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ReconnectResponseSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReconnectResponseSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(moshi,
      Int::class.java, "status", "adapter(...)")

  /**
   * Declared nullable, and its result is assigned without a null check, unlike status, so fromJson
   * does not itself reject a null data value.
   */
  private val nullableReconnectResponseDataSchemaAdapter: JsonAdapter<ReconnectResponseDataSchema?> =
      MoshiAdapterFactory.adapterFor(moshi, ReconnectResponseDataSchema::class.java, "data",
      "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.buildString(45,
      "GeneratedJsonAdapter(ReconnectResponseSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): ReconnectResponseSchema {
    var status: Int? = null
    var data: ReconnectResponseDataSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        // No missingProperty check follows for data, so if the key never appears, data stays null
        // when the constructor is called.
        1 -> data = nullableReconnectResponseDataSchemaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReconnectResponseSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReconnectResponseSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableReconnectResponseDataSchemaAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
