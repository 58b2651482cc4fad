/*
 * Models forecast weather conditions as a sealed hierarchy and turns their icons into bitmaps.
 * fromRawString matches a raw condition code against fixed string lists and builds the matching
 * variant, which carries the original code. Each variant fixes one drawable resource in iconResId,
 * and toBitmap loads that drawable from the given Context. Several variants share the same
 * drawable, so the icon alone does not tell them apart.
 */
package com.ralnovik.android.myradar.forecast.model.units

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import androidx.core.content.res.ResourcesCompat
import com.ralnovik.android.util.toBitmap
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import logging.Logger

/**
 * rawString holds the exact code the variant was built from; the four data objects below pass an
 * empty string instead.
 */
sealed class WeatherCondition(val rawString: String) {

    /**
     * toBitmap treats -1 as "no icon" and draws a transparent bitmap instead, although every
     * variant shown here supplies a drawable resource.
     */
    abstract val iconResId: Int

    // Icon drawable as a bitmap, or a transparent one when there is no icon or it can't be loaded.
    fun toBitmap(context: Context): Bitmap =
        (if (iconResId != -1) ResourcesCompat.getDrawable(
            context.resources,
            iconResId,
            null
        ) ?: ColorDrawable(0) else ColorDrawable(0))
            .toBitmap()

    /**
     * Ordinary classes, not data classes, so two instances built from the same code are not equal;
     * compare with `is` or by rawString.
     */
    class Blizzard(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.blizzard
    }

    class Cold(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.cold
    }

    class ClearSky(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.clearSky
    }

    class NoClearSky(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.noClearSky
    }

    class FewClouds(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.fewClouds
    }

    class NoFewClouds(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.noFewClouds
    }

    /**
     * Fog and NoFog share DrawableRes.fog, and Dust and WindCover use it too, so only the type or
     * rawString separates them.
     */
    class Fog(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.fog
    }

    class NoFog(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.fog
    }

    /**
     * FreezingRain, RainFreezing, SleetMix, NoMix, NoRainSnow and Haze all resolve to
     * DrawableRes.mix.
     */
    class FreezingRain(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.mix
    }

    class RainFreezing(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.mix
    }

    class SleetMix(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.mix
    }

    class NoMix(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.mix
    }

    class Dust(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.fog
    }

    class Tornado(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.tornado
    }

    class WindCover(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.fog
    }

    class Hot(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.hot
    }

    class IcePellets(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.icePellets
    }

    /**
     * MinusRain, Rain, LightRain and Showers share DrawableRes.rain; fromRawString maps "ra" to
     * LightRain and "nra" to Rain.
     */
    class MinusRain(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.rain
    }

    class Rain(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.rain
    }

    class Broken(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.broken
    }

    class NoBroken(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.noBroken
    }

    class Overcast(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.overcast
    }

    class NoOvercast(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.noOvercast
    }

    class Scattered(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.scattered
    }

    class NoScattered(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.noScattered
    }

    class LightRain(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.rain
    }

    class RainIcePellets(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.rainIcePellets
    }

    class Smoke(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.smoke
    }

    class NoRainSnow(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.mix
    }

    class Snow(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.snow
    }

    class NoSnow(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.snow
    }

    class Haze(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.mix
    }

    class Showers(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.rain
    }

    class Thunderstorm(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.thunderstorm
    }

    class NoThunderstorm(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.thunderstorm
    }

    class Hail(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.hail
    }

    class HighShowers(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.highShowers
    }

    class HighMixed(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.highMixed
    }

    class HighNoShowers(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.highNoShowers
    }

    /**
     * fromRawString never returns Sunrise, Sunset or RainNoCloud, so these objects must be
     * referenced directly; their rawString is empty and equality is by type.
     */
    data object Sunrise : WeatherCondition("") {
        override val iconResId = DrawableRes.sunrise
    }

    data object Sunset : WeatherCondition("") {
        override val iconResId = DrawableRes.sunset
    }

    data object RainNoCloud : WeatherCondition("") {
        override val iconResId: Int = DrawableRes.rainNoCloud
    }

    /**
     * Returned for any unmatched code; because rawString is empty here, the unmatched input
     * survives only in the log line written by fromRawString.
     */
    data object Unknown : WeatherCondition("") {
        override val iconResId = DrawableRes.unknownForecast
    }

    /**
     * Built by fromRawString from the "wind", "wind_skc" … "wind_bkn" codes and shares
     * DrawableRes.wind with WindOnly, which gets the same codes with an "n" prefix.
     */
    class HeavyThunder(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.wind
    }

    class WindOnly(rawString: String) : WeatherCondition(rawString) {
        override val iconResId = DrawableRes.wind
    }

    /**
     * fromRawString creates a new instance on every call. Matching is exact and case-sensitive,
     * and the first branch that lists the code wins. For example, "nra_sn" gives Haze("nra_sn"),
     * "fc" gives Tornado("fc"), and "RA" or "" fall through to Unknown.
     */
    companion object {
        // Unrecognised codes are logged and mapped to [Unknown].
        fun fromRawString(rawString: String): WeatherCondition =
            when (rawString) {
                "rasn", "ra_sn", "nra_sn" -> Haze(rawString)
                "shra", "nshra" -> Showers(rawString)
                "ra" -> LightRain(rawString)
                "minus_ra", "ra1" -> MinusRain(rawString)
                "nra" -> Rain(rawString)
                "hintsra", "hi_ntsra" -> HighMixed(rawString)
                "fzra", "nfzra" -> FreezingRain(rawString)
                "fzrara", "nra_fzra", "ra_fzra" -> RainFreezing(rawString)
                "fzra_sn", "nfzra_sn", "mix" -> SleetMix(rawString)
                "cold", "ncold" -> Cold(rawString)
                "blizzard", "nblizzard" -> Blizzard(rawString)
                "fg" -> Fog(rawString)
                "nfg" -> NoFog(rawString)
                "bkn" -> Broken(rawString)
                "nbkn" -> NoBroken(rawString)
                "ovc" -> Overcast(rawString)
                "novc" -> NoOvercast(rawString)
                "sct" -> Scattered(rawString)
                "nsct" -> NoScattered(rawString)
                "few" -> FewClouds(rawString)
                "nfew" -> NoFewClouds(rawString)
                "tsra", "scttsra" -> Thunderstorm(rawString)
                "ntsra", "nscttsra" -> NoThunderstorm(rawString)
                "sn" -> Snow(rawString)
                "nsn" -> NoSnow(rawString)
                "nmix" -> NoMix(rawString)
                "skc" -> ClearSky(rawString)
                "nskc" -> NoClearSky(rawString)
                "du", "ndu", "dust" -> Dust(rawString)
                "fu", "nfu", "smoke" -> Smoke(rawString)
                "hot" -> Hot(rawString)
                "raip", "nraip" -> RainIcePellets(rawString)
                "ip", "nip", "snip", "nsnip" -> IcePellets(rawString)
                "tor", "ntor", "fc", "nfc" -> Tornado(rawString)
                "hi_shwrs" -> HighShowers(rawString)
                "hi_nshwrs" -> HighNoShowers(rawString)
                "hitsra", "hi_tsra" -> Hail(rawString)
                "mist", "hz", "sctfg", "nbknfg" -> WindCover(rawString)
                "nwind_skc", "nwind_ovc", "nwind_sct", "nwind_few", "nwind_bkn", "nwind" -> WindOnly(rawString)
                "wind_skc", "wind_ovc", "wind_sct", "wind_few", "wind_bkn", "wind" -> HeavyThunder(rawString)
                "nrasn" -> NoRainSnow(rawString)

                else -> {
                    // Logs the raw code before it is discarded, since Unknown does not keep it.
                    Logger.log("Unknown forecast: $rawString")
                    Unknown
                }
            }
    }
}
