/*
 * Converts MobilityScoreDataSchema to and from JSON with Moshi. fromJson walks the object's keys
 * once and hands each known key to the adapter for its type. It keeps the results in local
 * nullable variables, and only after the object is closed does it check that both fields were seen
 * and build the instance. toJson writes both fields in a fixed order through the same two
 * adapters.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.selrator.obfuscated.core.ObfuscatedStringLookup

public class MobilityScoreDataSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MobilityScoreDataSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("averageScore", "scores")

  private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(moshi, Int::class.javaPrimitiveType!!, "averageScore", "adapter(...)")

  private val listOfMobilityScoreSchemaAdapter: JsonAdapter<List<MobilityScoreSchema>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, MobilityScoreSchema::class.java),
      emptySet(),
      "scores")

  override fun toString(): String = ObfuscatedStringLookup.build(45, "GeneratedJsonAdapter(MobilityScoreDataSchema)", "toString(...)")

  override fun fromJson(reader: JsonReader): MobilityScoreDataSchema {
    var averageScore: Int? = null
    var scores: List<MobilityScoreSchema>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, so 0 is averageScore and 1 is scores; a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          averageScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("averageScore",
              "averageScore", reader)
        }
        1 -> {
          scores = listOfMobilityScoreSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scores",
              "scores", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the unknown key's value, including any nested object or array, so the
          // loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its variable null and fails here; for example
    // {"scores":[]} fails on averageScore, while {"averageScore":70,"scores":[]} yields an object
    // with an empty list.
    return MobilityScoreDataSchema(
        averageScore = averageScore ?: throw Util.missingProperty("averageScore", "averageScore",
            reader),
        scores = scores ?: throw Util.missingProperty("scores", "scores", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MobilityScoreDataSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("averageScore")
    intAdapter.toJson(writer, value_.averageScore)
    writer.name("scores")
    listOfMobilityScoreSchemaAdapter.toJson(writer, value_.scores)
    writer.endObject()
  }
}
