/*
 * Converts MobilityScoreErrorSchema, a code and message pair, to and from JSON with Moshi. Both
 * fields are strings and share one string adapter. fromJson collects them by key, skips unknown
 * keys and requires both once the object ends. toJson writes code, then message.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.selrator.obfuscated.core.ObfuscatedStringLookup

public class MobilityScoreErrorSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MobilityScoreErrorSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * Serves both code and message, although it is requested under the name code.
   */
  private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(moshi, String::class.java, "code", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.build(46, "GeneratedJsonAdapter(MobilityScoreErrorSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): MobilityScoreErrorSchema {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for code fails at once here, while a missing code key fails only later,
          // when the object is built.
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobilityScoreErrorSchema(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MobilityScoreErrorSchema?) {
    // value_ must be non-null; a null throws before any output is written, so the writer is left
    // untouched.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
