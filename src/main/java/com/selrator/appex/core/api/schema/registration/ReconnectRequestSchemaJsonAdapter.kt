/*
 * Converts ReconnectRequestSchema to and from a JSON object whose only recognised key is deviceId.
 * fromJson walks the object's names, stores deviceId when it sees it, and skips every other name
 * along with its value. It builds the schema only once the object is closed. toJson writes the
 * single key back. Both directions use the one string adapter created in the constructor.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ReconnectRequestSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReconnectRequestSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(moshi,
      String::class.java, "deviceId", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.buildString(44,
      "GeneratedJsonAdapter(ReconnectRequestSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): ReconnectRequestSchema {
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for deviceId and -1 for any other name, and a repeated deviceId
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null for deviceId has already failed inside the loop, so this check only catches a
    // key that never appeared, and it runs after endObject.
    return ReconnectRequestSchema(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReconnectRequestSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }
}
