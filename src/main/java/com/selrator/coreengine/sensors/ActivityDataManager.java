/*
 * Fans activity-recognition results out to registered listeners, and starts or stops the sensor
 * feed as the listener count moves between zero and one. A process-wide manager, built lazily by
 * getInstance, holds the list. registerListener and unregisterListener change the list under the
 * manager's lock, calling startFetch on the first add and stopFetch when the list becomes empty.
 * Results arrive through one of two paths: ActivitySensorListener when the provider is called
 * directly, or ActivityBroadcastReceiver when BROADCAST is paired with a BroadcastSensorProvider.
 * Both paths end in deliverResult and notifyListeners, and the receiver also carries out the start
 * and stop intents that startFetch and stopFetch send it.
 */
package com.selrator.coreEngine.sensors;

import android.content.Context;
import android.content.Intent;

import com.selrator.coreEngine.beans.DEMError;
import com.selrator.coreEngine.common.ErrorReporter;
import com.selrator.coreEngine.common.Logger;
import com.selrator.coreEngine.common.NotificationUtils;
import com.selrator.coreEngine.config.SdkConfig;
import com.selrator.coreEngine.driving.DEMDrivingEngineManager;
import com.selrator.coreEngine.driving.DrivingEngine;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.location.ActivityRecognitionResult;
import receiver.BaseBroadcastReceiver;
import sensorprovider.BroadcastSensorProvider;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataManager {
    /**
     * Both actions are built once, at class load, from NotificationUtils.getActionPrefix();
     * onReceive compares incoming actions against these exact strings, so the senders and the
     * receiver must agree on them.
     */
    public static final String startActivityAction = NotificationUtils.getActionPrefix() + ".activitydetection.START_ACTIVITY_RECOGNITION";
    public static final String stopActivityAction = NotificationUtils.getActionPrefix() + ".activitydetection.STOP_ACTIVITY_RECOGNITION";
    /**
     * volatile lets the double-checked getInstance publish a fully built manager to threads that
     * read it without taking the lock.
     */
    public static volatile ActivityDataManager instance;
    /**
     * Guarded by this manager's monitor; its size alone decides when the feed starts and stops.
     */
    public final List<ActivityUpdateListener> listeners = new ArrayList<>();
    public Context context;

    public ActivityDataManager(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for the life of the process; later calls with
     * another context get the same manager and their context is ignored.
     */
    public static ActivityDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityDataManager.class) {
                if (instance == null) {
                    instance = new ActivityDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static so the receiver, which the system creates and which holds no manager, can deliver to
     * whatever getInstance returns; the boolean tells it whether any listener was called.
     */
    public static boolean deliverResult(ActivityDataManager instance,
                                        ActivityRecognitionResult result) {
        return instance.notifyListeners(result);
    }

    /**
     * Only the step from zero to one listener starts the feed, so a second registration never
     * opens a second stream. Duplicates are not checked: a listener added twice gets each result
     * twice, and it needs two unregisters before the feed stops.
     */
    public void registerListener(ActivityUpdateListener listener, TripManager sensorListenerType) {
        synchronized (this) {
            listeners.add(listener);
            if (listeners.size() == 1) {
                startFetch(sensorListenerType);
            }
            Logger.log(true, "AD_MGR", "registerForActivityUpdates",
                    "Listener size : " + listeners.size());
        }
    }

    /**
     * This method takes care of starting the specific sensor provider implementation based on the
     * sensorListenerType
     */
    public final void startFetch(TripManager sensorListenerType) {
        Logger.log(true, "AD_MGR", "startActivityFetch", "sensorListenerType : " + sensorListenerType.name());
        ISensorProvider provider = SensorProviderManager
                .getInstance(context)
                .getProvider();
        if (provider != null) {
            Logger.log(true, "AD_MGR", "startActivityFetch",
                    "Default sensor Provider " + (provider instanceof BroadcastSensorProvider));
            // The broadcast route needs both conditions: the caller asks for BROADCAST and the
            // active provider is a BroadcastSensorProvider. Any other pairing, including BROADCAST
            // with a different provider, calls the provider directly with a new
            // ActivitySensorListener and the configured update interval.
            if (TripManager.BROADCAST.equals(sensorListenerType) && provider instanceof BroadcastSensorProvider) {
                // An explicit intent to the receiver class; the receiver then starts updates with
                // itself as the target.
                context.sendBroadcast(new Intent(context, ActivityBroadcastReceiver.class)
                        .setAction(startActivityAction));
            } else {
                provider.startMotionActivityUpdates(new ActivitySensorListener(),
                        SdkConfig.detectionConfig.updateInterval);
            }
        } else {
            // With no provider the call only logs, and the listener already added stays in the
            // list.
            Logger.log(true, "AD_MGR", "startActivityFetch", "Sensor Provider instance is NULL !!");
        }
    }

    /**
     * Returns true when at least one listener was called and false for an empty list; the receiver
     * treats false as no one consuming results. Listeners run under the re-entrant instance lock
     * on a copy, so a listener that registers or unregisters on the same thread does not disturb
     * the loop.
     */
    public final boolean notifyListeners(ActivityRecognitionResult result) {
        synchronized (this) {
            if (listeners.size() > 0) {
                List<ActivityUpdateListener> snapshot = new ArrayList<>(listeners);
                for (int i = 0; i < snapshot.size(); i++) {
                    snapshot.get(i).onActivityResult(result);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * This method takes care of stopping the specific sensor provider implementation based on the
     * given listener type
     */
    public void unregisterListener(ActivityUpdateListener activityUpdateListener, TripManager sensorListenerType) {
        // If the list was already empty, or the listener was absent from an empty list, the size
        // is still zero and stopFetch runs again.
        synchronized (this) {
            listeners.remove(activityUpdateListener);
            if (listeners.size() == 0) {
                stopFetch(sensorListenerType);
            }
        }
        Logger.log(true, "AD_MGR", "unregisterFromActivityUpdates",
                "Listener size : " + listeners.size());
    }

    /**
     * Must get the same listener type that started the feed, because the same BROADCAST and
     * provider test picks between sending the stop intent and calling stopMotionActivityUpdates.
     */
    public final void stopFetch(TripManager sensorListenerType) {
        Logger.log(true, "AD_MGR", "stopActivityFetch", "sensorListenerType : " + sensorListenerType.name());
        ISensorProvider provider = SensorProviderManager
                .getInstance(context)
                .getProvider();
        if (provider != null) {
            if (TripManager.BROADCAST.equals(sensorListenerType) && provider instanceof BroadcastSensorProvider) {
                context.sendBroadcast(new Intent(context, ActivityBroadcastReceiver.class)
                        .setAction(stopActivityAction));
            } else {
                provider.stopMotionActivityUpdates();
            }
        } else {
            Logger.log(true, "AD_MGR", "stopActivityFetch", "Sensor Provider instance is NULL !!");
        }
    }

    public interface ActivityUpdateListener {
        void onActivityResult(ActivityRecognitionResult result);
    }

    /**
     * Inner class, so each instance is bound to the manager that created it and delivers to that
     * manager.
     */
    public class ActivitySensorListener implements ISensorListener {

        @Override
        public void onSensorUpdate(Object object) {
            // The cast assumes the provider hands over an ActivityRecognitionResult; any other
            // object throws ClassCastException here.
            ActivityRecognitionResult result =
                    (ActivityRecognitionResult) object;
            deliverResult(ActivityDataManager.this, result);
        }

        @Override
        public void onSensorError(SensorError error) {
            Logger.log(true, "AD_MGR", "onSensorError", String.valueOf(error.getErrorCode()));
            // A permission error with code 220400 is re-reported under the same category with code
            // 70003; every other error keeps its own category and code. In both cases the
            // description comes from the LocalizedDescription entry of the additional info.
            if (220400 == error.getErrorCode() && error.getCategory().equals("ErrorObtainingPermission")) {
                ErrorReporter.getInstance().reportError(new DEMError("ErrorObtainingPermission", 70003,(String) error.getAdditionalInfo().get("LocalizedDescription")));
            }
            else {
                ErrorReporter.getInstance().reportError(new DEMError(error.getCategory(), error.getErrorCode(),(String) error.getAdditionalInfo().get("LocalizedDescription")));
            }
        }
    }

    /**
     * A static nested class, so it can be created without a manager; it reaches the manager
     * through getInstance.
     */
    public static class ActivityBroadcastReceiver extends BaseBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Result intents are tested first, so an intent that carries a recognition result is
            // handled as data whatever its action.
            if (ActivityRecognitionResult.hasResult(intent)) {
                if (!deliverResult(ActivityDataManager.getInstance(context),
                        ActivityRecognitionResult.extractResult(intent))) {
                    // When no listener took the result, the driving engine manager has a context
                    // and it reports shutdown mode, the receiver stops broadcast updates and
                    // starts the engine instead.
                    if (DEMDrivingEngineManager.getContext() != null) {
                        if (DEMDrivingEngineManager.getInstance().getEngineMode() == DrivingEngine.ENGINE_MODE_SHUTDOWN) {
                            stopActivityUpdates(context);
                            DEMDrivingEngineManager.getInstance().startEngine();
                        }
                    }
                }
            } else if (startActivityAction.equals(intent.getAction())) {
                Logger.log(true, new StringBuilder().append(SdkConfig.logPrefix).append("AB_RCVR").toString(),
                        "startMotionActivityUpdates", "Start Activity Recognition");
                // Passes this receiver as the target, so later results and errors come back to
                // onReceive and onError.
                BroadcastSensorProvider.getInstance(context)
                        .startActivityUpdates(this,
                                SdkConfig.detectionConfig.updateInterval);
            } else if (stopActivityAction.equals(intent.getAction())) {
                stopActivityUpdates(context);
            }
        }

        public final void stopActivityUpdates(Context context) {
            Logger.log(true, new StringBuilder().append(SdkConfig.logPrefix).append("AB_RCVR").toString(),
                    "stopMotionActivityUpdates", "Stop Activity Recognition");
            BroadcastSensorProvider.getInstance(context).stopActivityUpdates();
        }

        @Override
        public void onError(SensorError sensorError) {
            Logger.log(true, new StringBuilder().append(SdkConfig.logPrefix).append("AB_RCVR").toString(),
                    "onError", "ErrorCode: " + String.valueOf(sensorError.getErrorCode()));
            if (220400 == sensorError.getErrorCode() && sensorError.getCategory().equals("ErrorObtainingPermission")) {
                ErrorReporter.getInstance().reportError(new DEMError("ErrorObtainingPermission", 70003,(String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            }
            else {
                ErrorReporter.getInstance().reportError(new DEMError(sensorError.getCategory(), sensorError.getErrorCode(),(String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            }
        }
    }
}
