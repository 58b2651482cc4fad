/*
 * Wraps a fraction as a percentage.
 */
package com.ralnovik.android.myradar.forecast.model.units;

import kotlin.math.MathKt;

public final class Percentage {

    public final double value;


    public Percentage(double value) {
        this.value = value;
    }

    public final double getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Scales by 100 and rounds to the nearest integer before adding the sign, so 0.456 prints
        // as "46%" and 1.0 as "100%".
        return MathKt.roundToInt(value * 100) + "%";
    }


}
