/*
 * Scales miles or kilometers to meters; miles use the factor 1609, so 2 miles gives 3218 meters.
 */
package com.ralnovik.android.myradar.forecast.model.units;

public abstract class DistanceUnits {

    public static final double milesToMeters(double miles) {
        return miles * 1609;
    }

    public static final double kilometersToMeters(double kilometers) {
        return kilometers * 1000;
    }
}
