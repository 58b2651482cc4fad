/*
 * Converts SimpleScoreDataSchema to and from a JSON object with seven optional fields, matching
 * property names by their position in a shared options table. Reading stores each known field in a
 * local variable and skips unknown names. It then builds the object even when fields are absent,
 * leaving them null. Writing emits the seven names in a fixed order, delegating each value to a
 * type-specific sub-adapter.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SimpleScoreDataSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SimpleScoreDataSchema>() {
  /**
   * Indices 0 to 6 here are the case labels in fromJson, so reordering or inserting a name means
   * renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("earliestActiveDatetime",
      "latestActiveDatetime",
      "score",
      "timeCalculated",
      "totalMiles",
      "tripCount",
      "userId")

  /**
   * One String adapter is shared by all four string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "earliestActiveDatetime")

  /**
   * The boxed Integer type lets a JSON null come back as null. This adapter is shared by score and
   * tripCount.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "score")

  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
      "totalMiles")

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("SimpleScoreDataSchema").append(')') }

  override fun fromJson(reader: JsonReader): SimpleScoreDataSchema {
    var earliestActiveDatetime: String? = null
    var latestActiveDatetime: String? = null
    var score: Int? = null
    var timeCalculated: String? = null
    var totalMiles: Float? = null
    var tripCount: Int? = null
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options. A repeated name overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        0 -> earliestActiveDatetime = stringAdapter.fromJson(reader)
        1 -> latestActiveDatetime = stringAdapter.fromJson(reader)
        2 -> score = integerAdapter.fromJson(reader)
        3 -> timeCalculated = stringAdapter.fromJson(reader)
        4 -> totalMiles = floatAdapter.fromJson(reader)
        5 -> tripCount = integerAdapter.fromJson(reader)
        6 -> userId = stringAdapter.fromJson(reader)
        -1 -> {
          // Skipping both the name and its value keeps the reader positioned at the next property.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so an empty object {} yields an instance with all seven properties
    // null.
    return SimpleScoreDataSchema(
        earliestActiveDatetime = earliestActiveDatetime,
        latestActiveDatetime = latestActiveDatetime,
        score = score,
        timeCalculated = timeCalculated,
        totalMiles = totalMiles,
        tripCount = tripCount,
        userId = userId)
  }

  override fun toJson(writer: JsonWriter, schema: SimpleScoreDataSchema?) {
    // Only non-null input is accepted; callers with nullable values must wrap this adapter with
    // nullSafe().
    if (schema == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("earliestActiveDatetime")
    stringAdapter.toJson(writer, schema.earliestActiveDatetime)
    writer.name("latestActiveDatetime")
    stringAdapter.toJson(writer, schema.latestActiveDatetime)
    writer.name("score")
    integerAdapter.toJson(writer, schema.score)
    writer.name("timeCalculated")
    stringAdapter.toJson(writer, schema.timeCalculated)
    writer.name("totalMiles")
    floatAdapter.toJson(writer, schema.totalMiles)
    writer.name("tripCount")
    integerAdapter.toJson(writer, schema.tripCount)
    writer.name("userId")
    stringAdapter.toJson(writer, schema.userId)
    writer.endObject()
  }
}
