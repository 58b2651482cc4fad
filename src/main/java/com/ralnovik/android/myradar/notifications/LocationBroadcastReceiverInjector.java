/*
 * Static setters that each write one dependency straight into a field of the given
 * LocationBroadcastReceiver: the device-details uploader, the location provider, the preference
 * repository and the telemetry uploader. The setters are independent of one another, so their
 * order does not matter. None checks for null, so a null argument leaves that field null.
 */
package com.ralnovik.android.myradar.notifications;

import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider;
import com.ralnovik.android.myradar.prefs.PrefRepository;
import com.ralnovik.android.telemetry.TelemetryUploader;

public abstract class LocationBroadcastReceiverInjector {
    public static void setDeviceDetailsUploader(LocationBroadcastReceiver locationBroadcastReceiver, DeviceDetailsUploader deviceDetailsUploader) {
        locationBroadcastReceiver.deviceDetailsUploader = deviceDetailsUploader;
    }

    public static void setLocationProvider(LocationBroadcastReceiver locationBroadcastReceiver, MyRadarLocationProvider myRadarLocationProvider) {
        locationBroadcastReceiver.myRadarLocationProvider = myRadarLocationProvider;
    }

    public static void setPrefRepository(LocationBroadcastReceiver locationBroadcastReceiver, PrefRepository prefRepository) {
        locationBroadcastReceiver.prefRepository = prefRepository;
    }

    public static void setTelemetryUploader(LocationBroadcastReceiver locationBroadcastReceiver, TelemetryUploader telemetryUploader) {
        locationBroadcastReceiver.telemetryUploader = telemetryUploader;
    }
}
