/*
 * Converts MobilityScoreEventSchema to and from JSON with Moshi. fromJson reads the keys in any
 * order, sends id to the int adapter and type to the string adapter, and ignores any other keys.
 * It builds the event only when both were present. toJson writes id, then type.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.selrator.obfuscated.core.ObfuscatedStringLookup

public class MobilityScoreEventSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MobilityScoreEventSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

  private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(moshi, Int::class.javaPrimitiveType!!, "id", "adapter(...)")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(moshi, String::class.java, "type", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.build(46, "GeneratedJsonAdapter(MobilityScoreEventSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): MobilityScoreEventSchema {
    var id: Int? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is id and 1 is type, matching options; extra keys, such as ts in
      // {"id":3,"type":"x","ts":1}, reach the -1 branch and are dropped.
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {"type":"x"} alone, id stays null and missingProperty raises the error naming id.
    return MobilityScoreEventSchema(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MobilityScoreEventSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
