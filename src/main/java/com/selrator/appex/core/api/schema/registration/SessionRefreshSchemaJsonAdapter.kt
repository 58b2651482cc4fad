/*
 * Reads and writes SessionRefreshSchema as a JSON object with a numeric "status" and a nested
 * "data" object, where "data" fills the constructor argument keys. fromJson collects each field
 * into a local as its name is matched and builds the object only after the closing brace, so field
 * order in the input does not matter. toJson always emits status first, then data.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionRefreshSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionRefreshSchema>() {
  /**
   * selectName answers with the index of the matched name here, 0 for "status" and 1 for "data",
   * or -1 for any other name; the when branches in fromJson rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory
        .adapterFor(moshi, Int::class.java, "status", "adapter(...)")

  private val sessionRefreshTokensSchemaAdapter: JsonAdapter<SessionRefreshTokensSchema> =
        MoshiAdapterFactory.adapterFor(
            moshi,
            SessionRefreshTokensSchema::class.java,
            "keys",
            "adapter(...)"
        )

  override fun toString(): String = ObfuscatedStringLookup.lookup(42, "GeneratedJsonAdapter(SessionRefreshSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): SessionRefreshSchema {
    reader.beginObject()
    var status: Int? = null
    var keys: SessionRefreshTokensSchema? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        1 -> keys = sessionRefreshTokensSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here with a JsonDataException; a
    // key given twice keeps its last value.
    return SessionRefreshSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        keys = keys ?: throw Util.missingProperty("keys", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionRefreshSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("data")
    sessionRefreshTokensSchemaAdapter.toJson(writer, value_.keys)
    writer.endObject()
  }
}
