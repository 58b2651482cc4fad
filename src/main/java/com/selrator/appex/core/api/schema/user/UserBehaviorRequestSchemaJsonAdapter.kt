/*
 * Converts UserBehaviorRequestSchema to and from JSON, where all nine properties are optional and
 * nullable. fromJson reads keys in any order and records in a bit mask which keys appeared. When
 * all nine were present it calls the primary constructor directly. Otherwise it falls back to the
 * Kotlin synthetic defaults constructor, so absent properties take their declared defaults; that
 * constructor is found by reflection once and cached in constructorRef. toJson always passes all
 * nine properties, nulls included, to the nullable adapters in a fixed order.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserBehaviorRequestSchemaJsonAdapter : JsonAdapter<UserBehaviorRequestSchema> {
    /**
     * Volatile so a constructor cached by one thread is visible to the others; if two threads
     * race, each does its own lookup and stores an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserBehaviorRequestSchema>? = null

    /**
     * A key's index here is also its mask bit in fromJson: index n clears bit 1 shl n, so
     * "commuteId" at 8 clears 0x100.
     */
    private val options: JsonReader.Options

    private val nullableUserLocationSchemaAdapter: JsonAdapter<UserLocationSchema?>

    /**
     * Shared by all five Int properties; the boxed Integer type is requested so the adapter works
     * with nullable values.
     */
    private val nullableIntAdapter: JsonAdapter<Int?>

    private val nullableBooleanAdapter: JsonAdapter<Boolean?>

    private val nullableStringAdapter: JsonAdapter<String?>
    public constructor(moshi: Moshi):super() {
    this.options = JsonReader.Options.of(
    "origin", "departureDayOfWeek", "departureTime", "destination",
    "arrivalDayOfWeek", "arrivalTime", "limit", "demo", "commuteId")
    this.nullableUserLocationSchemaAdapter = MoshiAdapterFactory.adapterFor(moshi,
    UserLocationSchema::class.java, "origin", "adapter(...)")
    this.nullableIntAdapter = MoshiAdapterFactory.adapterFor(moshi, Int::class.javaObjectType,
    "departureDayOfWeek", "adapter(...)")
    this.nullableBooleanAdapter = MoshiAdapterFactory.adapterFor(moshi, Boolean::class.javaObjectType,
    "demo", "adapter(...)")
    this.nullableStringAdapter = MoshiAdapterFactory.adapterFor(moshi, String::class.java,
    "commuteId", "adapter(...)")}


    override fun toString(): String =
    ObfuscatedStringLookup.lookup(47,
    "GeneratedJsonAdapter(UserBehaviorRequestSchema)",
    "toString(...)")

    public override fun fromJson(reader: JsonReader): UserBehaviorRequestSchema {
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1
        var origin: UserLocationSchema? = null
        var departureDayOfWeek: Int? = null
        var departureTime: Int? = null
        var destination: UserLocationSchema? = null
        var arrivalDayOfWeek: Int? = null
        var arrivalTime: Int? = null
        var limit: Int? = null
        var demo: Boolean? = null
        var commuteId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    origin = this.nullableUserLocationSchemaAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the null is kept instead of
                    // being replaced by the default.
                    mask = mask and 1.inv()
                }
                1 -> {
                    departureDayOfWeek = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    departureTime = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    destination = this.nullableUserLocationSchemaAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    arrivalDayOfWeek = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    arrivalTime = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    limit = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    demo = this.nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    commuteId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -512 is -1 with bits 0 through 8 cleared, meaning all nine keys appeared; for example,
        // JSON with only limit and demo leaves -1 and 0x40.inv() and 0x80.inv() = -193, which
        // falls through to the defaults constructor.
        if (mask == -512) {
            return UserBehaviorRequestSchema(origin = origin, departureDayOfWeek =
                departureDayOfWeek, departureTime = departureTime, destination = destination,
                arrivalDayOfWeek = arrivalDayOfWeek, arrivalTime = arrivalTime, limit = limit,
                demo = demo, commuteId = commuteId)
        }
        // Some properties were absent: let the defaults constructor fill them in
        val localConstructor: Constructor<UserBehaviorRequestSchema> = this.constructorRef ?:
            UserBehaviorRequestSchema::class.java.getDeclaredConstructor(UserLocationSchema::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, UserLocationSchema::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // In the passed mask a set bit tells the constructor to use that parameter's default; with
        // -193, parameters 0 to 5 and 8 take their defaults, and the trailing null fills the
        // marker slot.
        return localConstructor.newInstance(origin, departureDayOfWeek, departureTime, destination,
            arrivalDayOfWeek, arrivalTime, limit, demo, commuteId, mask, null)
    }

    public override fun toJson(writer: JsonWriter, value_: UserBehaviorRequestSchema?) {
        // A null schema is rejected; only its individual properties may be null.
        if (value_ == null) {
            throw
                NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("origin")
        this.nullableUserLocationSchemaAdapter.toJson(writer, value_.origin)
        writer.name("departureDayOfWeek")
        this.nullableIntAdapter.toJson(writer, value_.departureDayOfWeek)
        writer.name("departureTime")
        this.nullableIntAdapter.toJson(writer, value_.departureTime)
        writer.name("destination")
        this.nullableUserLocationSchemaAdapter.toJson(writer, value_.destination)
        writer.name("arrivalDayOfWeek")
        this.nullableIntAdapter.toJson(writer, value_.arrivalDayOfWeek)
        writer.name("arrivalTime")
        this.nullableIntAdapter.toJson(writer, value_.arrivalTime)
        writer.name("limit")
        this.nullableIntAdapter.toJson(writer, value_.limit)
        writer.name("demo")
        this.nullableBooleanAdapter.toJson(writer, value_.demo)
        writer.name("commuteId")
        this.nullableStringAdapter.toJson(writer, value_.commuteId)
        writer.endObject()
    }
}
