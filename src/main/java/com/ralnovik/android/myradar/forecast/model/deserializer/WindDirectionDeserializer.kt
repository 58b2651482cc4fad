/*
 * Decodes a wind bearing in degrees and wraps it as one of two WindDirection kinds chosen by a map
 * preference, each given the shared short bearing labels and a from or to label. Serializing
 * writes only the degrees, so the kind and labels are rebuilt from the current preference on the
 * next decode.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.WindDirection
import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.prefs2.MapPrefs
import com.ralnovik.android.myradarpro.R.array as ArrayRes
import com.ralnovik.android.myradarpro.R.string as StringResources

class WindDirectionDeserializer(
    private val context: Context,
    private val prefRepository: PrefRepository
) : KSerializer<WindDirection> {

    private val fromLabel by lazy { context.getString(StringResources.windFrom) }
    private val toLabel by lazy { context.getString(StringResources.windTo) }
    /**
     * Loaded from resources once per instance, and the same array is handed to every decoded
     * direction.
     */
    private val shortCourseBearingStringArray by lazy { context.resources.getStringArray(ArrayRes.shortCourseBearings) }

    override fun deserialize(decoder: Decoder): WindDirection {
        val degrees = decoder.decodeDouble()
        return if (isFromDirection) WindDirection.ExactWindDirection(
            degrees,
            shortCourseBearingStringArray,
            fromLabel
        )
        else WindDirection.OppositeWindDirection(
            degrees,
            shortCourseBearingStringArray,
            toLabel
        )
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("WindDirection", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: WindDirection) = value.encodeValue(encoder)

    /**
     * Read from preferences on each access, with 0 when unset; 0 selects ExactWindDirection with
     * the from label, while any other stored value, such as 1, selects OppositeWindDirection with
     * the to label.
     */
    private val directionSetting: Int
        get() = prefRepository.get(MapPrefs.windDirection, 0)
    private val isFromDirection: Boolean get() = directionSetting == 0

    private fun WindDirection.encodeValue(encoder: Encoder) = encoder.encodeDouble(degrees)

}
