/*
 * Reads and writes SessionSchema, mapping JSON "status", "data" and "message" to status,
 * sessionData and message. Only status is required: fromJson throws JsonDataException when it is
 * absent or null. Data and message stay null whether the key is missing or its value is JSON null,
 * so the two cases cannot be told apart afterwards. toJson writes the three names in a fixed order
 * and hands null values to the nullable child adapters.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionSchema>() {
  /**
   * Index 0, 1 and 2 of this list select the status, data and message branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

  private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(moshi, Int::class.java, "status", "adapter(...)")

  private val nullableSessionDataSchemaAdapter: JsonAdapter<SessionDataSchema?> = MoshiAdapterFactory.adapterFor(moshi, SessionDataSchema::class.java, "sessionData", "adapter(...)")

  private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapterFactory.adapterFor(moshi, String::class.java, "message", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.lookup(35, "GeneratedJsonAdapter(SessionSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): SessionSchema {
    reader.beginObject()
    var status: Int? = null
    var sessionData: SessionDataSchema? = null
    var message: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        // No null check here, unlike status: null from the nested adapter is accepted as it is.
        1 -> sessionData = nullableSessionDataSchemaAdapter.fromJson(reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        sessionData = sessionData,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionSchema?) {
    // Throws on a null SessionSchema; nullSafe() is needed to write one.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableSessionDataSchemaAdapter.toJson(writer, value_.sessionData)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
