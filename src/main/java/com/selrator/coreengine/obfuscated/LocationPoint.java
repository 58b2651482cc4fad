package com.selrator.coreengine.obfuscated;

/**
 * Class to hold data points received from GPS.
 */
public class LocationPoint {
    /**
     * Plain holder with no validation. Every setter stores its argument as given, and nothing ties
     * speed to the three velocity components.
     */
    private double speed;
    private double latitude;
    private double longitude;
    private double altitude;
    private double eastVelocity;
    private double northVelocity;
    private double verticalVelocity;
    /**
     * Stays null until setProvider is called.
     */
    private String provider;
    /**
     * No unit or clock is enforced here, so callers must agree on one.
     */
    private long timestamp;
    /**
     * Held as a float, unlike the other numeric fields, which are doubles.
     */
    private float accuracy;

    /**
     * @brief Get the speed.
     * @return Speed.
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * @brief Get the latitude.
     * @return latitude.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @brief Get the longitude.
     * @return longitude.
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @brief Get the altitude.
     * @return altitude.
     */
    public double getAltitude() {
        return altitude;
    }

    /**
     * @brief Get the east velocity component.
     * @return east velocity component.
     */
    public double getEastVelocity() {
        return eastVelocity;
    }

    /**
     * @brief Get the north velocity component.
     * @return north velocity component.
     */
    public double getNorthVelocity() {
        return northVelocity;
    }

    /**
     * @brief Get the vertical velocity component.
     * @return vertical velocity component.
     */
    public double getVerticalVelocity() {
        return verticalVelocity;
    }

    /**
     * @brief Get the technology used to provide the location data.
     *
     * @return technology used to provide the data.
     */
    public String getProvider() {
        return provider;
    }

    /**
     * @brief Get the GPS timestamp.
     * @return GPS timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @brief Get the estimated accuracy to the true location.
     * @return Estimated accuracy to the true location.
     */
    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Leaves all numeric fields at zero and provider null, so an unset point reads as latitude 0,
     * longitude 0.
     */
    public LocationPoint() {
        // take nothing as parameters
    }

    /**
     * @brief Set the speed.
     * @param speed speed.
     */
    public void setSpeed(double speed) {
        // Negative and NaN values are stored as well.
        this.speed = speed;
    }

    /**
     * @brief Set the latitude.
     * @param latitude latitude.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @brief Set the longitude.
     * @param longitude longitude.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * @brief Set the altitude.
     * @param altitude altitude.
     */
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /**
     * @brief Set the east velocity component.
     * @param eastVelocity east velocity component.
     */
    public void setEastVelocity(double eastVelocity) {
        this.eastVelocity = eastVelocity;
    }

    /**
     * @brief Set the north velocity component.
     * @param northVelocity north velocity component.
     */
    public void setNorthVelocity(double northVelocity) {
        this.northVelocity = northVelocity;
    }

    /**
     * @brief Set the vertical velocity component.
     * @param verticalVelocity vertical velocity component.
     */
    public void setVerticalVelocity(double verticalVelocity) {
        this.verticalVelocity = verticalVelocity;
    }

    /**
     * @brief Set the estimated accuracy to the true location.
     * @param accuracy estimated accuracy to the true location.
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * @brief Set the GPS timestamp.
     * @param timestamp GPS timestamp.
     */
    public void setTimestamp(long timestamp) {
        // Overwrites the value outright. No ordering against earlier points is checked.
        this.timestamp = timestamp;
    }

    /**
     *  @brief Set the provider technology information.
     *  @param provider Provider technology used to obtain the data.
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }
}
