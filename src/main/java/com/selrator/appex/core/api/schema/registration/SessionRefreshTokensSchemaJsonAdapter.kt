/*
 * Reads and writes SessionRefreshTokensSchema as a JSON object with string fields "mobileToken"
 * and "refreshToken". A single string adapter, obtained once when this adapter is constructed,
 * serves both fields in both directions. fromJson requires both names, rejects an explicit JSON
 * null for either by throwing JsonDataException, and skips unknown names.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionRefreshTokensSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionRefreshTokensSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mobileToken", "refreshToken")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(moshi, String::class.java, "mobileToken", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.lookup(48, "GeneratedJsonAdapter(SessionRefreshTokensSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): SessionRefreshTokensSchema {
    reader.beginObject()
    var mobileToken: String? = null
    var refreshToken: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mobileToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileToken", "mobileToken", reader)
        1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so it is skipped first; skipValue then
          // discards the whole value, nested objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionRefreshTokensSchema(
        mobileToken = mobileToken ?: throw Util.missingProperty("mobileToken", "mobileToken", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionRefreshTokensSchema?) {
    // Passing null throws instead of writing a JSON null; writing a nullable value needs
    // nullSafe(), which handles null before this method is reached.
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
