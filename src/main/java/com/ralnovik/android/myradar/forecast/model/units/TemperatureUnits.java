/*
 * Converts between Fahrenheit and Celsius in double arithmetic, so 212 °F gives 100 °C and back.
 */
package com.ralnovik.android.myradar.forecast.model.units;

public abstract class TemperatureUnits {

    public static final double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    public static final double celsiusToFahrenheit(double celsius) {
        return (celsius * 9 / 5) + 32;
    }
}
