/*
 * Reads and writes SessionUnenrollData as a JSON object with a string "userId" and a boolean
 * "userEnrolled", the latter held in enrolled. Both fields are required: fromJson throws
 * JsonDataException if either key is absent or holds JSON null, and skips any other key together
 * with its value.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionUnenrollDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionUnenrollData>() {
  /**
   * 0 selects "userId" and 1 selects "userEnrolled"; any other name gives -1 and takes the skip
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "userEnrolled")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(moshi, String::class.java, "userId", "adapter(...)")

  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapterFactory.adapterFor(moshi, Boolean::class.java, "enrolled", "adapter(...)")

  override fun toString(): String = ObfuscatedStringLookup.lookup(41, "GeneratedJsonAdapter(SessionUnenrollData)", "toString(...)")

  override fun fromJson(reader: JsonReader): SessionUnenrollData {
    reader.beginObject()
    var userId: String? = null
    var enrolled: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
        // The error names both the property enrolled and the JSON key userEnrolled, so a failure
        // message points at the input field.
        1 -> enrolled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enrolled", "userEnrolled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionUnenrollData(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        enrolled = enrolled ?: throw Util.missingProperty("enrolled", "userEnrolled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionUnenrollData?) {
    // A null value is rejected with NullPointerException rather than written; wrap with nullSafe()
    // for nullable use.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("userEnrolled")
    booleanAdapter.toJson(writer, value_.enrolled)
    writer.endObject()
  }
}
