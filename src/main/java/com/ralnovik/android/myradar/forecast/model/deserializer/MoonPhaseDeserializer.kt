/*
 * Turns one decoded double, the moon age, into a MoonPhase subtype paired with its drawable and
 * localized label, and writes that age back out when serializing. The age is tested against
 * DeserializerRanges.range0 through range8 in order, and the first range that contains it picks
 * the phase; both range0 and range8 yield a new moon. An age outside every range is logged and
 * still becomes a new moon, so decoding never fails on the value itself. Each label is read from
 * the Context lazily on first use, then reused by this instance.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.MoonPhase
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import timber.log.Timber
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources

class MoonPhaseDeserializer(context: Context) : KSerializer<MoonPhase> {

    /**
     * Each label is fetched only when a phase that uses it is first decoded, so the Context passed
     * in must still be usable at that point.
     */
    private val newMoonString by lazy { context.getString(StringResources.newMoon) }
    private val waxingCrescentString by lazy { context.getString(StringResources.waxingCrescent) }
    private val firstQuarterString by lazy { context.getString(StringResources.firstQuarter) }
    private val waxingGibbousString by lazy { context.getString(StringResources.waxingGibbous) }
    private val fullMoonString by lazy { context.getString(StringResources.fullMoon) }
    private val waningGibbousString by lazy { context.getString(StringResources.waningGibbous) }
    private val lastQuarterString by lazy { context.getString(StringResources.lastQuarter) }
    private val waningCrescentString by lazy { context.getString(StringResources.waningCrescent) }

    /**
     * The when tests its branches from top to bottom, so if two ranges overlapped the earlier one
     * would win; every result keeps the raw age so serialize can write it back unchanged.
     */
    override fun deserialize(decoder: Decoder): MoonPhase = when (val age = decoder.decodeDouble()) {
        in DeserializerRanges.range0 -> MoonPhase.NewMoon(
            age,
            DrawableRes.newMoon,
            newMoonString
        )
        in DeserializerRanges.range1 -> MoonPhase.WaxingCrescent(
            age,
            DrawableRes.waxingCrescent,
            waxingCrescentString
        )
        in DeserializerRanges.range2 -> MoonPhase.FirstQuarter(
            age,
            DrawableRes.firstQuarter,
            firstQuarterString
        )
        in DeserializerRanges.range3 -> MoonPhase.WaxingGibbous(
            age,
            DrawableRes.waxingGibbous,
            waxingGibbousString
        )
        in DeserializerRanges.range4 -> MoonPhase.FullMoon(
            age,
            DrawableRes.fullMoon,
            fullMoonString
        )
        in DeserializerRanges.range5 -> MoonPhase.WaningGibbous(
            age,
            DrawableRes.waningGibbous,
            waningGibbousString
        )
        in DeserializerRanges.range6 -> MoonPhase.LastQuarter(
            age,
            DrawableRes.lastQuarter,
            lastQuarterString
        )
        in DeserializerRanges.range7 -> MoonPhase.WaningCrescent(
            age,
            DrawableRes.waningCrescent,
            waningCrescentString
        )
        in DeserializerRanges.range8 -> MoonPhase.NewMoon(
            age,
            DrawableRes.newMoon,
            newMoonString
        )
        else -> {
            // Values outside every known range fall back to a new moon
            Timber.wtf("Unable to deserialize moon phase with the value $age")
            MoonPhase.NewMoon(age, DrawableRes.newMoon, newMoonString)
        }
    }

    /**
     * A new descriptor is built on each access; it declares a primitive double, which matches what
     * deserialize reads and serialize writes.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("MoonPhase", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: MoonPhase) = value.encodeValue(encoder)

    /**
     * Only the age is written, so the drawable and label are not stored and are chosen again from
     * the ranges on the next decode.
     */
    private fun MoonPhase.encodeValue(encoder: Encoder) = encoder.encodeDouble(age)

}
