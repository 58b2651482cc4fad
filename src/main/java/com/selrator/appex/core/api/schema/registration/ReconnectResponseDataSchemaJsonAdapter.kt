/*
 * Reads and writes ReconnectResponseDataSchema as a JSON object with the keys mobileToken and
 * refreshToken. fromJson collects each token into a local nullable as its name appears, in any
 * order, and skips unknown names with their values. It constructs the schema only after endObject,
 * so both keys must have been present. toJson writes mobileToken and then refreshToken. One string
 * adapter, fetched through MoshiAdapterFactory at construction, serves both fields.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ReconnectResponseDataSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReconnectResponseDataSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mobileToken", "refreshToken")

  /**
   * Shared by both token fields, even though it was requested under the name mobileToken.
   */
  private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(moshi,
      String::class.java, "mobileToken", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.buildString(49,
      "GeneratedJsonAdapter(ReconnectResponseDataSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): ReconnectResponseDataSchema {
    var mobileToken: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order in options, so 0 is mobileToken and 1 is refreshToken; for
      // {"refreshToken":"b","extra":1,"mobileToken":"a"} the branches run 1, -1, 0.
      when (reader.selectName(options)) {
        0 -> mobileToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileToken",
            "mobileToken", reader)
        1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
            "refreshToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReconnectResponseDataSchema(
        mobileToken = mobileToken ?: throw Util.missingProperty("mobileToken", "mobileToken",
            reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReconnectResponseDataSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobileToken")
    stringAdapter.toJson(writer, value_.mobileToken)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }
}
