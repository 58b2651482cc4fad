/*
 * Converts SessionDataSchema to and from a flat JSON object of seven string fields and one
 * boolean. fromJson holds each field in a nullable local and fills it when its name matches
 * options. It skips unrecognised names with their values and builds the schema only after the
 * whole object is consumed, so every field must appear at least once, with a later duplicate
 * overwriting an earlier one. toJson writes all eight keys in the same order as options. One
 * string adapter handles the seven text fields and a boolean adapter handles the enrolment flag.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionDataSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionDataSchema>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches below
   * must match this order; the last entry is the JSON key userEnrolled, not the property name
   * enrolled.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orgId", "userId", "deviceId",
      "groupId", "modelName", "mobileToken", "refreshToken", "userEnrolled")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(moshi,
      String::class.java, "orgId", "adapter(...)")

  /**
   * Requested under the property name enrolled, while the JSON key it reads and writes is
   * userEnrolled.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapterFactory.adapterFor(moshi,
      Boolean::class.java, "enrolled", "adapter(...)")

  public override fun toString(): String = ObfuscatedStringLookup.buildString(39,
      "GeneratedJsonAdapter(SessionDataSchema)", "toString(...)")

  public override fun fromJson(reader: JsonReader): SessionDataSchema {
    var orgId: String? = null
    var userId: String? = null
    var deviceId: String? = null
    var groupId: String? = null
    var modelName: String? = null
    var mobileToken: String? = null
    var refreshToken: String? = null
    var enrolled: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit null for any field throws at once, naming that field.
      when (reader.selectName(this.options)) {
        0 -> orgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgId", "orgId",
            reader)
        1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
            reader)
        2 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        3 -> groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "groupId", reader)
        4 -> modelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelName",
            "modelName", reader)
        5 -> mobileToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileToken",
            "mobileToken", reader)
        6 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "refreshToken", "refreshToken", reader)
        // The error passes both names, enrolled for the property and userEnrolled for the JSON
        // key, so the failure can be traced from either side.
        7 -> enrolled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enrolled",
            "userEnrolled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order and the first one throws, so with both orgId and
    // userId absent, only orgId is reported.
    return SessionDataSchema(
        orgId = orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
        modelName = modelName ?: throw Util.missingProperty("modelName", "modelName", reader),
        mobileToken = mobileToken ?: throw Util.missingProperty("mobileToken", "mobileToken", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader),
        enrolled = enrolled ?: throw Util.missingProperty("enrolled", "userEnrolled", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SessionDataSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orgId")
    stringAdapter.toJson(writer, value_.orgId)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("groupId")
    stringAdapter.toJson(writer, value_.groupId)
    writer.name("modelName")
    stringAdapter.toJson(writer, value_.modelName)
    writer.name("mobileToken")
    stringAdapter.toJson(writer, value_.mobileToken)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("userEnrolled")
    booleanAdapter.toJson(writer, value_.enrolled)
    writer.endObject()
  }
}
