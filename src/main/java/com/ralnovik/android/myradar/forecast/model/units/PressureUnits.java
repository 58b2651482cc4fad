/*
 * Converts between inches of mercury and hectopascals with one factor, 33.864, so 29.92 inHg gives
 * about 1013.2 hPa.
 */
package com.ralnovik.android.myradar.forecast.model.units;

public abstract class PressureUnits {


    public static final double inchesOfMercuryToHectopascals(double inchesOfMercury) {
        return inchesOfMercury * 33.864;
    }

    public static final double hectopascalsToInchesOfMercury(double hectopascals) {
        return hectopascals / 33.864;
    }
}
