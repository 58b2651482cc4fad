/*
 * Starts and stops activity transition updates whose results go to a caller-supplied
 * SensorBroadcastReceiver, addressed by its class in an explicit intent. Unlike
 * ActivityTransitionManager, it registers no receiver at runtime, so delivery relies on that
 * receiver class being reachable through the explicit intent. Errors are passed to the same
 * receiver.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;
import com.google.android.gms.location.ActivityTransitionRequest;

public class SensorBroadcastManager extends SensorManagerBase {

    private final SensorBroadcastReceiver broadcastReceiver;

    public SensorBroadcastManager(Context context, ActivityTransitionRequest activityTransitionRequest, SensorBroadcastReceiver sensorBroadcastReceiver) {
        super(context, activityTransitionRequest);
        this.broadcastReceiver = sensorBroadcastReceiver;
    }

    @Override
    public PendingIntent buildPendingIntent(Context context) {
        // Checked here rather than in the constructor, so a manager built with a null receiver
        // fails only when a PendingIntent is requested.
        if (this.broadcastReceiver == null) {
            CoreLogger.info(true, "TB_MGR", "retrievePendingIntent", "throw IllegalArgumentException");
            throw new IllegalArgumentException("SensorBroadcastReceiver instance is NULL");
        }
        try {
            // From API 31 FLAG_MUTABLE is added, because a PendingIntent must declare mutability
            // there. Request code 4444 is also
            // used by ActivityTransitionManager; their intents differ, so the two PendingIntents
            // stay distinct.
            return PendingIntent.getBroadcast(context, 4444, new Intent(context, this.broadcastReceiver.getClass()), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            CoreLogger.error(true, "TB_MGR", "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
            // Any other failure is rethrown as IllegalArgumentException with just the original
            // message.
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }

    /**
     * connect and disconnect only start and stop updates in the base class; no receiver is
     * registered or unregistered here.
     */
    public void connect() {
        CoreLogger.info("TB_MGR", "connect");
        super.startTransitionUpdates();
    }

    public void disconnect() {
        CoreLogger.info("TB_MGR", "disconnect");
        super.stopTransitionUpdates();
    }

    @Override
    public void onSensorError(SensorError sensorError) {
        // Errors go to the receiver when there is one; with none, only the error code is logged.
        SensorBroadcastReceiver sensorBroadcastReceiver = this.broadcastReceiver;
        if (sensorBroadcastReceiver != null) {
            sensorBroadcastReceiver.onSensorError(sensorError);
            return;
        }
        CoreLogger.info("TB_MGR", "onError - " + sensorError.getErrorCode(), "SensorBroadcastReceiver instance is null");
    }
}
