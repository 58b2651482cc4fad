/*
 * Turns an air quality category string from serialized data into a UnitCategory that holds the raw
 * string and a localized label, and writes the raw string back when encoding. Labels come from
 * Android string resources and are loaded lazily, so the Context is read only when a category
 * first needs its label. The decoded string is stored unchanged as the raw value, and serialize
 * writes that raw value, so unrecognized strings also survive a decode and encode round trip.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.UnitCategory
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AqiCategoryDeserializer(context: Context) :
    KSerializer<UnitCategory> {

    /**
     * Declared as a primitive string, so formats treat the category as one string value rather
     * than a structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("AqiCategory", PrimitiveKind.STRING)

    /**
     * Each label is resolved at most once per serializer instance and then cached by the lazy
     * delegate.
     */
    private val unknownString: String by lazy { context.getString(StringResources.unknownLabel) }
    private val goodString: String by lazy { context.getString(StringResources.aqiGood) }
    private val moderateString: String by lazy { context.getString(StringResources.aqiModerate) }
    private val unhealthyForGroupsString: String by lazy { context.getString(StringResources.aqiUnhealthyForGroups) }
    private val unhealthyString: String by lazy { context.getString(StringResources.aqiUnhealthy) }
    private val veryUnhealthyString: String by lazy { context.getString(StringResources.aqiVeryUnhealthy) }
    private val hazardousString: String by lazy { context.getString(StringResources.aqiHazardous) }

    override fun deserialize(decoder: Decoder): UnitCategory {
        val decoderString = decoder.decodeString()
        // Matching is exact and case-sensitive. For example, "Moderate" or an empty string does
        // not match "moderate" and falls to the else branch.
        return when (decoderString) {
            "unknown" -> {
                UnitCategory.HumidityCategory(decoderString, unknownString)
            }
            "hazardous" -> {
                UnitCategory.PressureCategory(decoderString, hazardousString)
            }
            "very_unhealthy" -> {
                UnitCategory.PrecipitationCategory(decoderString, veryUnhealthyString)
            }
            "unhealthy" -> {
                UnitCategory.VisibilityCategory(decoderString, unhealthyString)
            }
            "unhealthy_sensitive_groups" -> {
                UnitCategory.UvIndexCategory(decoderString, unhealthyForGroupsString)
            }
            "moderate" -> {
                UnitCategory.TemperatureCategory(decoderString, moderateString)
            }
            "good" -> {
                UnitCategory.WindSpeedCategory(decoderString, goodString)
            }
            else -> {
                UnitCategory.HumidityCategory(decoderString, unknownString)
            }
        }
    }

    /**
     * Writes the raw value rather than the localized label, so the output does not depend on the
     * device language.
     */
    override fun serialize(encoder: Encoder, value: UnitCategory) {
        encoder.encodeString(value.rawValue)
    }
}
