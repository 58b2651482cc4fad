/*
 * Maps a fractional cloud cover number to a CloudCoverage that holds the number and a localized
 * description, and writes only the number back when encoding. Thresholds are tested from highest
 * to lowest, so the first lower bound that the value reaches decides the label. Labels come lazily
 * from string resources and are cached per instance.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.CloudCoverage
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CloudCoverageDeserializer(context: Context) :
    KSerializer<CloudCoverage> {

    /**
     * This getter builds a new descriptor on each access, unlike a stored property.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("CloudCoverageUnit", PrimitiveKind.DOUBLE)

    private val cloudyString: String  by lazy { context.getString(StringResources.cloudCloudy) }
    private val mostlyCloudyString: String  by lazy { context.getString(StringResources.cloudMostlyCloudy) }
    private val partlyCloudyString: String  by lazy { context.getString(StringResources.cloudPartlyCloudy) }
    private val mostlyClearString: String  by lazy { context.getString(StringResources.cloudMostlyClear) }
    private val clearString: String   by lazy { context.getString(StringResources.cloudClear) }

    override fun deserialize(decoder: Decoder): CloudCoverage {
        val decoderDouble = decoder.decodeDouble()

        // Branch order matters because each test relies on the higher ones having failed. For
        // example, 0.7 fails >= 0.95, matches >= 0.60, and gets the mostly cloudy label, while
        // exactly 0.95 falls in the top band.
        return when {
            decoderDouble >= 0.95 -> {
                CloudCoverage.PartlyCloudyCoverage(decoderDouble, cloudyString)
            }
            decoderDouble >= 0.60 -> {
                CloudCoverage.MostlyCloudyCoverage(decoderDouble, mostlyCloudyString)
            }
            decoderDouble >= 0.35 -> {
                CloudCoverage.FoggyCoverage(decoderDouble, partlyCloudyString)
            }
            decoderDouble >= 0.15 -> {
                CloudCoverage.OvercastCoverage(decoderDouble, mostlyClearString)
            }
            else -> {
                CloudCoverage.ClearCoverage(decoderDouble, clearString)
            }
        }
    }

    /**
     * Only the number is written, so decoding the output again reclassifies it with the same
     * thresholds.
     */
    override fun serialize(encoder: Encoder, value: CloudCoverage) {
        encoder.encodeDouble(value.coverage)
    }
}
