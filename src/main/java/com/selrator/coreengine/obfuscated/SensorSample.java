package com.selrator.coreengine.obfuscated;

/**
 * The axis array is stored and returned by reference, so later changes to it show through the
 * sample.
 */
public class SensorSample {

    private long sensorTime;
    private int sensorType;
    private float[] axisValues;
    private long systemTime;
    private float pressure;

    /**
     * Rejects a null array, a sensorTime of zero or less, and types outside 1 to 6. For types
     * other than 6, pressure stays 0.
     */
    public SensorSample(int type, float[] axisValues, long sensorTime, long systemTime) {
        if (axisValues == null) {
            throw new IllegalArgumentException("axisValues cannot be null");
        }
        if (sensorTime <= 0) {
            throw new IllegalArgumentException("sensorTime cannot be zero or negative");
        }
        if (!(type == 1
                || type == 4
                || type == 3
                || type == 5
                || type == 2
                || type == 6
                || type == 6
        )) {
            throw new IllegalArgumentException("sensorType must be any of the DEKSensorType");
        }
        // 6 is the barometer sensor type, its only value is the pressure
        if (type == 6) {
            // A barometer sample needs an array of at least one value here.
            this.pressure = axisValues[0];
        }
        this.sensorTime = sensorTime;
        this.sensorType = type;
        this.axisValues = axisValues;
        this.systemTime = systemTime;
    }

    /**
     * get axis values
     *
     * @return {@link float[] }
     */
    public float[] getAxisValues() {
        return axisValues;
    }

    /**
     * get pressure
     *
     * @return {@link float }
     */
    public float getPressure() {
        return pressure;
    }

    /**
     * get sensor time
     *
     * @return {@link long }
     */
    public long getSensorTime() {
        return sensorTime;
    }

    /**
     * get system time
     *
     * @return {@link long }
     */
    public long getSystemTime() {
        return systemTime;
    }

    /**
     * Private to avoid creating an empty sample
     */
    @SuppressWarnings("unused")
    private SensorSample() {

    }

    @Override
    public String toString() {
        // Writes sensorTime, three axis values and the formatted system time, so it expects at
        // least three axis values.
        return getSensorTime()
                + "," + getAxisValues()[0]
                + "," + getAxisValues()[1]
                + "," + getAxisValues()[2]
                + "," + CommonUtils.formatTimestamp(getSystemTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
    }
}
