/*
 * Reads and writes SessionUnenrollSchema, mapping JSON "status", "data" and "message" onto status,
 * sessionData and message. fromJson fills locals while looping over the object's names, accepting
 * them in any order and skipping unknown ones, then builds the result after endObject. Only status
 * must be present and non-null; a missing "data" or "message" and an explicit JSON null both leave
 * the property null.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionUnenrollSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionUnenrollSchema>() {
  /**
   * The list order fixes the indices used in fromJson: 0 status, 1 data, 2 message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

  private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(moshi, Int::class.java, "status", "adapter(...)")

  private val nullableSessionUnenrollDataAdapter: JsonAdapter<SessionUnenrollData?> = MoshiAdapterFactory.adapterFor(moshi, SessionUnenrollData::class.java, "sessionData", "adapter(...)")

  private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapterFactory.adapterFor(moshi, String::class.java, "message", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.lookup(43, "GeneratedJsonAdapter(SessionUnenrollSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): SessionUnenrollSchema {
    reader.beginObject()
    var status: Int? = null
    var sessionData: SessionUnenrollData? = null
    var message: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        // Whatever the nested adapter returns, null included, is stored without a check.
        1 -> sessionData = nullableSessionUnenrollDataAdapter.fromJson(reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionUnenrollSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        sessionData = sessionData,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionUnenrollSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableSessionUnenrollDataAdapter.toJson(writer, value_.sessionData)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
