/*
 * Converts speeds to and from meters per second by fixed factors, using double arithmetic
 * throughout.
 */
package com.ralnovik.android.myradar.forecast.model.units;

public abstract class SpeedUnits {

    public static final double milesPerHourToMetersPerSecond(double milesPerHour) {
        // Example: 22.37 mph divided by 2.237 gives 10 m/s.
        return milesPerHour / 2.237;
    }


    public static final double metersPerSecondToMilesPerHour(double metersPerSecond) {
        // Multiplies by 2.236, so 10 m/s gives 22.36 mph.
        return metersPerSecond * 2.236;
    }


    public static final double kilometersPerHourToMetersPerSecond(double kilometersPerHour) {
        return kilometersPerHour / 3.6;
    }

    public static final double metersPerSecondToKilometersPerHour(double metersPerSecond) {
        return metersPerSecond * 3.6;
    }


    /**
     * Example: 10 m/s gives 19.44 knots; 10 m/s also gives 36 km/h in the method above.
     */
    public static final double metersPerSecondToKnots(double metersPerSecond) {
        return metersPerSecond * 1.944;
    }
}
