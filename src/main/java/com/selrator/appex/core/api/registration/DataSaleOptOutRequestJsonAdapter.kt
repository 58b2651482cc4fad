/*
 * Converts DataSaleOptOutRequest to and from JSON with Moshi. fromJson reads the four known fields
 * by their index in options and keeps a bit mask of which defaulted parameters were supplied. When
 * date is present it calls the primary constructor directly; otherwise it calls the reflected
 * default-arguments constructor so that date's Kotlin default applies. toJson writes all four
 * fields in a fixed order. The cached constructor is the only state shared between calls.
 */
package com.selrator.appex.core.api.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@SuppressWarnings("TooManyFunctions")
class DataSaleOptOutRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<DataSaleOptOutRequest>() {

    /**
     * The index of each name here is the branch number used in fromJson, so reordering these names
     * would send values to the wrong fields.
     */
    private val options = JsonReader.Options.of("adId", "orgId", "userId", "date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "adId"
    )

    /**
     * Volatile makes a constructor cached on one thread visible to the others; if two threads
     * race, both just repeat the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DataSaleOptOutRequest>? = null

    @Suppress("LongMethod")
    override fun fromJson(reader: JsonReader): DataSaleOptOutRequest {
        var adId: String? = null
        var orgId: String? = null
        var userId: String? = null
        var date: String? = null
        // Starts with every bit set; bit 3 stands for the date parameter, and a set bit tells the
        // default-arguments constructor to compute date itself.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra JSON fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any field throws instead of leaving the field unset.
                0 -> adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "adId",
                    "adId", reader
                )
                1 -> orgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "orgId",
                    "orgId", reader
                )
                2 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userId",
                    "userId", reader
                )
                3 -> {
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "date",
                        "date", reader
                    )
                    // Clears bit 3, turning -1 into 0xfffffff7, which marks date as supplied.
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // date!! cannot fail here, because bit 3 is cleared only after date has been assigned.
        if (mask == 0xfffffff7.toInt()) {
            return DataSaleOptOutRequest(
                adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
                orgId = orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                date = date!!
            )
        } else {
            // The constructor is looked up once and cached; with bit 3 still set, it fills date
            // with the current time in seconds.
            val localConstructor = this.constructorRef ?: DataSaleOptOutRequest::class.java
                .getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // adId, orgId and userId have no defaults, so a missing one throws on either path.
            return localConstructor.newInstance(
                adId ?: throw Util.missingProperty("adId", "adId", reader),
                orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                date,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DataSaleOptOutRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Every field is always written, including date, so a round trip keeps the original
        // timestamp.
        writer.beginObject()
        writer.name("adId")
        stringAdapter.toJson(writer, value_.adId)
        writer.name("orgId")
        stringAdapter.toJson(writer, value_.orgId)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(43) { append("GeneratedJsonAdapter(").append("DataSaleOptOutRequest").append(')') }
}
