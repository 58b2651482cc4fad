/*
 * Holds the measurements of one detected event: duration, speed, distance, confidence, type, start
 * and end times, start and end locations, GPS strength and sensor method. Gson writes the fields
 * under their SerializedName keys, while the transient fields (trip id and the two sensor
 * readings) stay in memory only and are skipped by Gson. Start-location text is split on commas,
 * with the first part parsed as latitude and the second as longitude, and 0.0 returned on any
 * failure. clone makes a shallow copy of all fields.
 */
package com.selrator.coreengine.beans;

import com.selrator.coreengine.obfuscated.DateFieldSupport;
import com.selrator.coreEngine.common.Logger;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class CoreEngineEventInfo implements Cloneable {
    @SerializedName("eventDuration")
    private double eventDuration;

    @SerializedName("eventSampleSpeed")
    private float sampleSpeed;

    @SerializedName("eventMilesDriven")
    private double milesDriven;

    /**
     * transient, so Gson neither writes nor reads it; a deserialized object has 0.0 here.
     */
    private transient double sensorStartReading;

    private transient double sensorEndReading;

    @SerializedName("eventConfidence")
    private float eventConfidence;

    /**
     * The deprecated text timestamps sit alongside startDateTime and endDateTime and start as
     * empty strings, not null.
     */
    @Deprecated
    @SerializedName("eventEnd_TS")
    private String eventEndTime;

    @Deprecated
    @SerializedName("eventStart_TS")
    private String eventStartTime;

    @SerializedName("eventType")
    private int eventType;

    /**
     * Unlike the fields above, it has no SerializedName and is marked with
     * DateFieldSupport.DateField instead; it stays null until set.
     */
    @DateFieldSupport.DateField
    private Date startDateTime;

    @DateFieldSupport.DateField
    private Date endDateTime;

    @SerializedName("eventId")
    private String eventId;

    /**
     * transient like the sensor readings, so it is lost on a Gson round trip; it defaults to an
     * empty string.
     */
    private transient String tripID;

    @SerializedName("eventStartLocation")
    private String eventStartLocation;

    @SerializedName("eventEndLocation")
    private String eventEndLocation;

    @SerializedName("eventGPSSignalStrength")
    private int gpsStrength;

    @SerializedName("eventSensorDetectionMthd")
    private int sensorType;

    @SerializedName("eventSpeedChange")
    private double speedChange;


    /**
     * Uses Object's shallow copy, so the copy shares the same Date objects and a setTime on one
     * date shows in both; it never actually throws, because the class implements Cloneable.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Strings start empty and eventConfidence starts at -1, so an unset confidence differs from a
     * real 0; the other numbers default to 0 and the dates to null.
     */
    public CoreEngineEventInfo() {
        this.tripID = "";
        this.eventStartTime = "";
        this.eventEndTime = "";
        this.eventStartLocation = "";
        this.eventEndLocation = "";
        this.eventConfidence = -1;
        this.eventId = "";

    }

    public Date getEndDateTime() {
        return this.endDateTime;
    }

    public float getEventConfidence() {
        return this.eventConfidence;
    }

    public double getEventDuration() {
        return this.eventDuration;
    }

    public String getEventEndLocation() {
        return this.eventEndLocation;
    }

    @Deprecated
    public String getEventEndTime() {
        return this.eventEndTime;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventStartLocation() {
        return this.eventStartLocation;
    }


    /**
     * Parses the text before the first comma, so "41.88,-87.63" gives 41.88; a null location or an
     * empty or non-numeric first part ends in the catch and returns 0.0.
     */
    public Double getEventStartLocationLatitude() {
        try {
            String[] coordinates = this.eventStartLocation.split(",");
            return Double.valueOf(Double.parseDouble(coordinates[0]));
        } catch (Exception e) {
            // Logs and swallows every exception, so callers always get a number and never an
            // exception or null.
            Logger.log("CEEI", "getEventStartLocationLatitude", "Exception: " + e.getLocalizedMessage());
            return Double.valueOf(0.0d);
        }
    }

    /**
     * Reads the second comma-separated part; a null location or a non-numeric second part also
     * ends in the catch, and each failure is logged before 0.0 is returned.
     */
    public Double getEventStartLocationLongitude() {
        try {
            String[] coordinates = this.eventStartLocation.split(",");
            // parseDouble trims whitespace, so "41.88, -87.63" still gives -87.63. If there is no
            // comma, coordinates[1] throws and the method returns 0.0.
            return Double.valueOf(Double.parseDouble(coordinates[1]));
        } catch (Exception e) {
            Logger.log("CEEI", "getEventStartLocationLongitude", "Exception: " + e.getLocalizedMessage());
            return Double.valueOf(0.0d);
        }
    }

    @Deprecated
    public String getEventStartTime() {
        return this.eventStartTime;
    }

    public int getEventType() {
        return this.eventType;
    }

    public int getGpsStrength() {
        return this.gpsStrength;
    }

    public double getMilesDriven() {
        return this.milesDriven;
    }

    public float getSampleSpeed() {
        return this.sampleSpeed;
    }

    public double getSensorEndReading() {
        return this.sensorEndReading;
    }

    public double getSensorStartReading() {
        return this.sensorStartReading;
    }

    public int getSensorType() {
        return this.sensorType;
    }

    public double getSpeedChange() {
        return this.speedChange;
    }

    public Date getStartDateTime() {
        return this.startDateTime;
    }

    public String getTripID() {
        return this.tripID;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setEventConfidence(float eventConfidence) {
        this.eventConfidence = eventConfidence;
    }

    public void setEventDuration(double eventDuration) {
        this.eventDuration = eventDuration;
    }

    public void setEventEndLocation(String eventEndLocation) {
        this.eventEndLocation = eventEndLocation;
    }

    @Deprecated
    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventStartLocation(String eventStartLocation) {
        this.eventStartLocation = eventStartLocation;
    }

    @Deprecated
    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setGpsStrength(int gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

    public void setMilesDriven(double milesDriven) {
        this.milesDriven = milesDriven;
    }

    public void setSampleSpeed(float sampleSpeed) {
        this.sampleSpeed = sampleSpeed;
    }

    public void setSensorEndReading(double sensorEndReading) {
        this.sensorEndReading = sensorEndReading;
    }

    public void setSensorStartReading(double sensorStartReading) {
        this.sensorStartReading = sensorStartReading;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setSpeedChange(double speedChange) {
        this.speedChange = speedChange;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

}
