/*
 * Maps the interval 0 to 1 onto nine equal-width color bins. The colors step through lighter blues
 * and then darker grey-blues. Each bin's hex color is parsed once into an int color when the class
 * loads.
 */
package com.ralnovik.android.myradar.forecast.ui.view;

import android.graphics.Color;

import kotlin.ranges.RangesKt;

public abstract class ForecastColorPalette {

    /**
     * Each bin is one ninth wide and touches its neighbour. For example, 0.5 lies in the fifth
     * bin, 0.444 to 0.556.
     */
    public static final ColorScale palette = ColorScale.Companion.of(new ColorBin[]{new ColorBin(RangesKt.rangeTo(0.0f, 0.11111111f), Color.parseColor("#56a0f5")), new ColorBin(RangesKt.rangeTo(0.11111111f, 0.22222222f), Color.parseColor("#6dadf7")), new ColorBin(RangesKt.rangeTo(0.22222222f, 0.33333334f), Color.parseColor("#8cbffa")), new ColorBin(RangesKt.rangeTo(0.33333334f, 0.44444445f), Color.parseColor("#a4cdfc")), new ColorBin(RangesKt.rangeTo(0.44444445f, 0.5555556f), Color.parseColor("#b8d8fc")), new ColorBin(RangesKt.rangeTo(0.5555556f, 0.6666667f), Color.parseColor("#7b97b8")), new ColorBin(RangesKt.rangeTo(0.6666667f, 0.7777778f), Color.parseColor("#586573")), new ColorBin(RangesKt.rangeTo(0.7777778f, 0.8888889f), Color.parseColor("#454e59")), new ColorBin(RangesKt.rangeTo(0.8888889f, 1.0f), Color.parseColor("#313840"))});

    public static final ColorScale getPalette() {
        return palette;
    }


}
