/*
 * Receives activity transition results through a broadcast for one request and hands them to a
 * single ISensorListener. connect starts the updates in the base class, whose PendingIntent comes
 * from buildPendingIntent, and then registers transitionReceiver for the same action string that
 * intent carries. disconnect reverses both steps. Errors from the receiver and from the base class
 * both reach the same listener.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;

public class ActivityTransitionManager extends SensorManagerBase {

    /**
     * Action shared by the PendingIntent and the IntentFilter; the two must match exactly or
     * delivered results never reach transitionReceiver.
     */
    private static final String TRANSITION_ACTION = DeviceIdProvider.getPackagePrefix() + ".motionActivitySensor.ACTIVITY_TRANSITION_DETECTED";

    private final ISensorListener<ActivityTransitionResult> sensorListener;

    private final SensorBroadcastReceiver transitionReceiver = new SensorBroadcastReceiver() {
        @Override
        public void onSensorError(SensorError sensorError) {
            CoreLogger.info("TC_MGR", "onError", String.valueOf(sensorError.getErrorCode()));
            ActivityTransitionManager.this.sensorListener.onSensorError(sensorError);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast on this action that carries no transition result is ignored rather than
            // passed on as an empty update.
            if (ActivityTransitionResult.hasResult(intent)) {
                ActivityTransitionManager.this.sensorListener.onSensorUpdate(ActivityTransitionResult.extractResult(intent));
            }
        }
    };

    public ActivityTransitionManager(Context context, ActivityTransitionRequest activityTransitionRequest, ISensorListener<ActivityTransitionResult> iSensorListener) {
        super(context, activityTransitionRequest);
        this.sensorListener = iSensorListener;
    }

    @Override
    public PendingIntent buildPendingIntent(Context context) {
        try {
            Intent intent = new Intent(TRANSITION_ACTION);
            // Restricting the intent to this app's package keeps the broadcast from going to
            // receivers in other apps.
            intent.setPackage(context.getPackageName());
            return PendingIntent.getBroadcast(context, 4444, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            CoreLogger.error(true, "TC_MGR", "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
            // Callers see any failure as IllegalArgumentException carrying only the message of the
            // original exception.
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }

    public void connect() {
        CoreLogger.info("TC_MGR", "connect");
        super.startTransitionUpdates();
        DeviceIdProvider.registerReceiver(this.context, this.transitionReceiver, new IntentFilter(TRANSITION_ACTION), true);
    }

    public void disconnect() {
        CoreLogger.info("TC_MGR", "disconnect");
        super.stopTransitionUpdates();
        // unregisterReceiver throws when the receiver is not registered, for example when
        // disconnect runs without a prior connect or runs twice; that case is only logged.
        try {
            this.context.unregisterReceiver(this.transitionReceiver);
        } catch (Exception e) {
            CoreLogger.error("TC_MGR", "disconnect : Exception -", e.getLocalizedMessage());
        }
    }

    @Override
    public void onSensorError(SensorError sensorError) {
        // Unlike the receiver's own error path, this one checks for a null listener and logs the
        // error code instead.
        ISensorListener<ActivityTransitionResult> iSensorListener = this.sensorListener;
        if (iSensorListener != null) {
            iSensorListener.onSensorError(sensorError);
            return;
        }
        CoreLogger.info("TC_MGR", "onError - " + sensorError.getErrorCode(), "SensorListener is null.");
    }
}
