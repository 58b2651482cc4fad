/*
 * Static helper that wraps a number and a unit into a new android.icu Measure on each call.
 */
package com.ralnovik.android.common.auto.repository;

import android.icu.util.Measure;
import android.icu.util.MeasureUnit;

public abstract class MeasureFactory {

    public MeasureFactory() {

    }

    public static Measure createMeasure(Number number, MeasureUnit unit) {
        return new Measure(number, unit);
    }
}
