/*
 * Describes an engine error as a numeric code, a readable description and a map of extra key/value
 * details, with Gson field names used for serialization. ErrorCode holds the numeric constants
 * that callers compare against, and AdditionalInfoKeys holds the string keys for the extra-details
 * map. Every instance starts with an empty map that callers fill through addAdditionalInfo.
 */
package com.selrator.coreengine.beans;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class CoreEngineError {

    /**
     * Constants are plain ints compared with ==, and errorCode itself can hold any int, not only
     * these values.
     */
    public static class ErrorCode {
        public static final int LOCATION_SERVICE_DISABLED = 10002;
        public static final int BATTERY_LOW = 10001;
        public static final int ACCEL_MISCALIBRATED = 12001;
        public static final int ENGINE_IN_SHUTDOWN_MODE = 10004;
        public static final int ENGINE_NOT_IN_SHUTDOWN_MODE = 11002;
        public static final int SIMULATION_ERROR = 20001;
        public static final int ENGINE_SHUTDOWN_FROM_REMOTECONFIG = 99999;
        @Deprecated
        public static final int SENSOR_UNAVAILABLE = 99990;
        public static final int UNSUPPORTED_FEATURE_TRIP_RECORDING = 99990;
        public static final int UNSUPPORTED_FEATURE_COLLISION = 99991;
        public static final int UNSUPPORTED_FEATURE_PHONE_MOVEMENT = 99992;

        public static final int NO_INTERNET_CONNECTION = 40001;
        public static final int SERVER_ERROR = 40002;
        public static final int CONFIGURATION_INVALID = 30001;
        public static final int CONFIGURATION_COULD_NOT_BE_MODIFIED_NOW = 30002;
        public static final int CONFIGURATION_INVALID_JSON = 30003;

        public static final int LOCATION_ACCESS_DENIED = 70001;
        public static final int LOCATION_SERVICE_MODE_BATTERY_SAVER = 70011;

        public static final int MOTION_ACTIVITY_ACCESS_DENIED = 70002;
        public static final int PHONE_PERMISSION_NOT_AVAILABLE = 70004;

        public static final int EXACT_ALARM_DENIED = 70005;

        public static final int GPS_DELAY = 11001;
        public static final int GOOGLE_PLAY_SERVICES_CONNECTION_FAILED = 10007;
        public static final int INVALID_SENSOR_PROVIDER = 11003;

        public static final int NOTIFICATION_DISABLED = 11004;
        public static final int NOTIFICATION_PRIORITY_UNACCEPTABLE = 11005;

        // out of disk memory
        public static final int OUT_OF_STORAGE_MEMORY = 90001;

        public static final int EMPTY_SERVICE_PARAMETER = 60001;
        public static final int EMPTY_REFERENCE_DATA_PARAMETER = 60011;
    }

    /**
     * Keys for addAdditionalInfo; the two server keys let a server code and its description travel
     * together in the same map.
     */
    public static class AdditionalInfoKeys {
        public static final String GOOGLE_PLAY_SERVICES_CONNECTION_FAILURE = "GooglePlayServiceConnectionFailed";
        public static final String SERVER_ERROR_CODE = "ServerErrorCode";
        public static final String SERVER_ERROR_DESCRIPTION = "ServerErrorDescription";
    }

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("localizedDescription")
    private String localizedDescription;

    /**
     * Values are typed Object, so Gson writes whatever objects are stored, but reading back yields
     * Gson's generic types, such as numbers as Double.
     */
    @SerializedName("additionalInfo")
    private Map<String, Object> additionalInfo;

    /**
     * Private, so every instance starts from a fresh mutable HashMap; Gson can still call it
     * reflectively when deserializing.
     */
    private CoreEngineError() {
        this.additionalInfo = new HashMap<String, Object>();
    }

    /**
     * Calls the private constructor first, so additionalInfo is never null right after
     * construction.
     */
    public CoreEngineError(int errorCode, String localizedDescription) {
        this();
        this.errorCode = errorCode;
        this.localizedDescription = localizedDescription;
    }

    /**
     * Writes into the current map, so a repeated key replaces its earlier value.
     */
    public void addAdditionalInfo(String key, Object value) {
        this.additionalInfo.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in this error.
     */
    public Map<String, Object> getAdditionalInfo() {
        return this.additionalInfo;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getLocalizedDescription() {
        return this.localizedDescription;
    }

    /**
     * Replaces the whole map; passing null makes a later addAdditionalInfo throw
     * NullPointerException.
     */
    public void setAdditionalInfo(Map<String, Object> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLocalizedDescription(String localizedDescription) {
        this.localizedDescription = localizedDescription;
    }

}
