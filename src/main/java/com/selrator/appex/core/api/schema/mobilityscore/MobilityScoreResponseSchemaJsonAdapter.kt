/*
 * Converts MobilityScoreResponseSchema to and from JSON with Moshi. Only status is required. data
 * and error are read through nullable adapters, so each may be absent or JSON null without
 * failing, and the caller must check which one is set. fromJson collects the three keys in any
 * order and skips the rest. toJson always writes all three names in the order status, data, error.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.selrator.obfuscated.core.ObfuscatedStringLookup

public class MobilityScoreResponseSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MobilityScoreResponseSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "error")

  private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(moshi, Int::class.javaPrimitiveType!!, "status", "adapter(...)")

  /**
   * Typed as nullable, so fromJson stores whatever this adapter returns, null included, with no
   * null check.
   */
  private val nullableMobilityScoreDataSchemaAdapter: JsonAdapter<MobilityScoreDataSchema?> = MoshiAdapterFactory.adapterFor(moshi, MobilityScoreDataSchema::class.java, "data", "adapter(...)")

  private val nullableMobilityScoreErrorSchemaAdapter: JsonAdapter<MobilityScoreErrorSchema?> = MoshiAdapterFactory.adapterFor(moshi, MobilityScoreErrorSchema::class.java, "error", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.build(49, "GeneratedJsonAdapter(MobilityScoreResponseSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): MobilityScoreResponseSchema {
    var status: Int? = null
    var data: MobilityScoreDataSchema? = null
    var error: MobilityScoreErrorSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        1 -> {
          // There is no unexpectedNull check here: {"status":200,"data":null} leaves data null,
          // the same as omitting the key.
          data = nullableMobilityScoreDataSchemaAdapter.fromJson(reader)
        }
        2 -> {
          error = nullableMobilityScoreErrorSchemaAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only status is checked: {"error":{"code":"E","message":"m"}} without status fails, while
    // {"status":500} alone yields both data and error as null.
    return MobilityScoreResponseSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        data = data,
        error = error
    )
  }

  override fun toJson(writer: JsonWriter, value_: MobilityScoreResponseSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("data")
    // The data and error names are written even when their values are null; what is emitted for
    // null is left to the adapter.
    nullableMobilityScoreDataSchemaAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableMobilityScoreErrorSchemaAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
