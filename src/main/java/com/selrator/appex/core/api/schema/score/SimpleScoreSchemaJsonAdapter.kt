/*
 * Reads and writes SimpleScoreSchema as an object with a single required data field. The field's
 * contents are delegated to the adapter Moshi supplies for SimpleScoreDataSchema. Unknown keys are
 * skipped.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SimpleScoreSchemaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SimpleScoreSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<SimpleScoreDataSchema> = moshi.adapter(SimpleScoreDataSchema::class.java, emptySet(), "data")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("SimpleScoreSchema").append(')') }

  override fun fromJson(reader: JsonReader): SimpleScoreSchema {
    var data_: SimpleScoreDataSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null data value fails right away, naming the field.
        0 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SimpleScoreSchema(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, schema: SimpleScoreSchema?) {
    // Only non-null input is accepted; nullable values need nullSafe().
    if (schema == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, schema.data)
    writer.endObject()
  }
}
