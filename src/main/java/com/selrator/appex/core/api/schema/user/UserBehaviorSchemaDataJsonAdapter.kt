/*
 * Converts UserBehaviorSchemaData to and from a JSON object with the keys commutes and query. The
 * constructor prepares the key options, a list adapter for the commutes and an adapter for the
 * nested query object, and both fromJson and toJson reuse them. fromJson accepts the keys in any
 * order, skips unknown ones, and throws when either key is absent or explicitly null. Decoding the
 * nested query goes through the UserBehaviorRequestSchema adapter, so its own optional-field rules
 * apply inside.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserBehaviorSchemaDataJsonAdapter : JsonAdapter<UserBehaviorSchemaData> {
    /**
     * Index 0 is "commutes" and index 1 is "query"; the when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options

    private val listOfUserCommuteSchemaAdapter: JsonAdapter<MutableList<UserCommuteSchema>>

    private val userBehaviorRequestSchemaAdapter: JsonAdapter<UserBehaviorRequestSchema>
    public constructor(moshi: Moshi):super() {
    this.options = JsonReader.Options.of(
    "commutes", "query")
    // Built from a parameterized MutableList type so Moshi decodes each element with its adapter
    // for UserCommuteSchema.
    this.listOfUserCommuteSchemaAdapter =
    moshi.adapter(Types.newParameterizedType(MutableList::class.java,
    UserCommuteSchema::class.java), emptySet(), "commutes")
    this.userBehaviorRequestSchemaAdapter =
    MoshiAdapterFactory.adapterFor(moshi, UserBehaviorRequestSchema::class.java, "query",
    "adapter(...)")}


    override fun toString(): String =
    ObfuscatedStringLookup.lookup(44,
    "GeneratedJsonAdapter(UserBehaviorSchemaData)",
    "toString(...)")

    public override fun fromJson(reader: JsonReader): UserBehaviorSchemaData {
        reader.beginObject()
        var commutes: MutableList<UserCommuteSchema>? = null
        var query: UserBehaviorRequestSchema? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> commutes = this.listOfUserCommuteSchemaAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("commutes", "commutes", reader)
                1 -> query = this.userBehaviorRequestSchemaAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("query", "query", reader)
                else -> {
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and missingProperty names that field,
        // checking commutes first.
        return UserBehaviorSchemaData(commutes = commutes ?: throw
            Util.missingProperty("commutes", "commutes", reader), query = query ?: throw
            Util.missingProperty("query", "query", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: UserBehaviorSchemaData?) {
        // Writing a null schema is refused; the caller must handle null values before calling.
        if (value_ == null) {
            throw
                NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("commutes")
        this.listOfUserCommuteSchemaAdapter.toJson(writer, value_.commutes)
        writer.name("query")
        this.userBehaviorRequestSchemaAdapter.toJson(writer, value_.query)
        writer.endObject()
    }
}
