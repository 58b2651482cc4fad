/*
 * Delivers activity transitions (entering and leaving vehicle, walking, running and still) to
 * registered listeners, and keeps the sensor feed running only while at least one listener is
 * present. getInstance builds the singleton lazily. registerListener and unregisterListener hold
 * the class lock, pass the call to the current singleton when invoked on a stale manager, start
 * the feed for the first listener, and stop it and clear the singleton after the last. Results
 * reach notifyListeners either through TransitionSensorListener for a direct provider or through
 * TransitionBroadcastReceiver when BROADCAST is paired with a BroadcastSensorProvider. The
 * receiver also runs the start and stop intents sent by startFetch and stopFetch.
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
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import receiver.BaseBroadcastReceiver;
import sensorprovider.BroadcastSensorProvider;

import java.util.ArrayList;
import java.util.List;

public class TransitionDataManager {
    /**
     * The receiver matches these exact strings to tell start from stop control intents; both are
     * built once, at class load, from NotificationUtils.getActionPrefix().
     */
    public static final String startTransitionAction = NotificationUtils.getActionPrefix() + ".activitydetection.ACTION_START_TRANSITION_ACTIVITY_RECOGNITION";
    public static final String stopTransitionAction = NotificationUtils.getActionPrefix() + ".activitydetection.ACTION_STOP_TRANSITION_ACTIVITY_RECOGNITION";
    /**
     * Written under the class lock by getInstance, registerListener and unregisterListener, and
     * set back to null after the last listener leaves; volatile lets getInstance read it without
     * the lock.
     */
    public static volatile TransitionDataManager instance;
    /**
     * Guarded by its own monitor; register and unregister take it only after the class lock, while
     * notifyListeners takes it alone.
     */
    public final List<TransitionUpdateListener> listeners = new ArrayList<>();
    public Context context;

    public TransitionDataManager(Context context) {
        this.context = context;
    }

    /**
     * After unregisterListener clears the singleton, the next call builds a fresh manager with an
     * empty list and the context given at that time.
     */
    public static TransitionDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TransitionDataManager.class) {
                if (instance == null) {
                    instance = new TransitionDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static entry point for the receiver and the sensor listener; the return value tells the
     * receiver whether any listener was notified.
     */
    public static boolean deliverResult(TransitionDataManager instance, ActivityTransitionResult result) {
        return instance.notifyListeners(result);
    }

    /**
     * Builds a new request on each call with eight transitions, an enter and an exit for each of
     * IN_VEHICLE, WALKING, RUNNING and STILL. The direct provider path and the receiver's start
     * path both use it, so changing this list changes what either path reports.
     */
    public final ActivityTransitionRequest buildTransitionRequest() {
        List<ActivityTransition> transitions = new ArrayList<>();

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.IN_VEHICLE)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.IN_VEHICLE)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.WALKING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.WALKING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.RUNNING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.RUNNING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.STILL)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.STILL)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());

        return new ActivityTransitionRequest(transitions);
    }


    public void registerListener(TransitionUpdateListener listener, TripManager sensorListenerType) {
        // The class lock is the one getInstance and the reset use; a manager that is no longer the
        // singleton hands the listener to the current one.
        synchronized (TransitionDataManager.class) {
            if (instance == null) {
                instance = this;
            } else if (instance != this) {
                instance.registerListener(listener, sensorListenerType);
                return;
            }
            // Locks the list itself, not this object; notifyListeners copies the list under the same
            // lock, so it never sees a change mid-loop.
            synchronized (listeners) {
                // Duplicates are not checked. For example, two registrations take the size from 1
                // to 2, and only the first starts the feed; the same listener added twice also
                // counts as two and needs two removals before the feed stops.
                listeners.add(listener);
                if (listeners.size() == 1) {
                    // startFetch runs with both locks held, so the start call is issued before any
                    // other register or unregister can go on.
                    startFetch(sensorListenerType);
                }
                Logger.log(true, "TD_MGR", "registerForTransitionUpdates", "Listener size : " + listeners.size());
            }
        }
    }

    /**
     * This method takes care of starting the specific sensor provider implementation based on the
     * sensorListenerType
     */
    public final void startFetch(TripManager sensorListenerType) {
        Logger.log(true, "TD_MGR", "startTransitionUpdateFetch", "sensorListenerType : " + sensorListenerType.name());
        ISensorProvider provider = SensorProviderManager
                .getInstance(context)
                .getProvider();
        if (provider != null) {
            Logger.log(true, "TD_MGR", "startTransitionUpdateFetch", "Default sensor Provider " + (provider instanceof BroadcastSensorProvider));
            // Same routing test as stopFetch: BROADCAST plus a BroadcastSensorProvider sends the
            // start intent to the receiver. Any other pairing calls the provider directly, with a
            // new TransitionSensorListener bound to this manager and a freshly built request.
            if (TripManager.BROADCAST.equals(sensorListenerType) && provider instanceof BroadcastSensorProvider) {
                context.sendBroadcast(new Intent(context, TransitionBroadcastReceiver.class).setAction(startTransitionAction));
            } else {
                provider.startTransitionActivityUpdates(new TransitionSensorListener(), buildTransitionRequest());
            }
        } else {
            // With no provider the call only logs, and the listener stays registered.
            Logger.log(true, "TD_MGR", "startTransitionUpdateFetch", "Sensor Provider instance is NULL !!");
        }
    }

    /**
     * The copy is called outside the list lock, so a listener that unregisters itself, which takes
     * the class lock first, neither skips the next listener nor inverts the lock order.
     */
    public final boolean notifyListeners(ActivityTransitionResult result) {
        List<TransitionUpdateListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        // Listeners run with no lock held, so a slow listener does not hold up register or
        // unregister calls on other threads.
        for (int i = 0; i < snapshot.size(); i++)
            snapshot.get(i).onTransitionResult(result);
        // For example, one listener in the copy gives one call and true; an empty list calls
        // nothing and gives false.
        return snapshot.size() > 0;
    }

    /**
     * This method takes care of stopping the specific sensor provider implementation based on the
     * given listener type
     */
    public void unregisterListener(TransitionUpdateListener transitionUpdateListener, TripManager sensorListenerType) {
        // The size is read before the lock and before removal, so the log shows the count on
        // entry.
        Logger.log(true, "TD_MGR", "unregisterFromTransitionUpdates", "Listener size : " + listeners.size());
        synchronized (TransitionDataManager.class) {
            // On a stale manager the removal goes to the singleton, which is where
            // registerListener put the listener. If the singleton is null, the call works on this
            // manager's own list.
            if (instance != null && instance != this) {
                instance.unregisterListener(transitionUpdateListener, sensorListenerType);
                return;
            }
            synchronized (listeners) {
                // Stop and reset happen only when this call actually removed the listener and left
                // the list empty; removing an unknown listener leaves the feed and the singleton
                // as they were. stopFetch repeats startFetch's routing test, so it must get the
                // type that started the feed.
                if (listeners.remove(transitionUpdateListener) && listeners.size() == 0) {
                    stopFetch(sensorListenerType);
                    // After the reset, getInstance builds a new manager with an empty list. A result
                    // broadcast arriving then finds no listeners, deliverResult returns false and the
                    // receiver takes its engine mode 3 path. Calls on the old reference go to the
                    // current manager, or make the old one current again.
                    instance = null;
                }
            }
        }
    }

    public final void stopFetch(TripManager sensorListenerType) {
        Logger.log(true, "TD_MGR", "stopTransitionUpdateFetch", "sensorListenerType : " + sensorListenerType.name());
        ISensorProvider provider = SensorProviderManager
                .getInstance(context)
                .getProvider();
        if (provider != null) {
            if (TripManager.BROADCAST.equals(sensorListenerType) && provider instanceof BroadcastSensorProvider) {
                context.sendBroadcast(new Intent(context, TransitionBroadcastReceiver.class).setAction(stopTransitionAction));
            } else {
                provider.stopTransitionActivityUpdates();
            }
        } else {
            Logger.log(true, "TD_MGR", "stopTransitionUpdateFetch", "Sensor Provider instance is NULL !!");
        }
    }

    public interface TransitionUpdateListener {
        void onTransitionResult(ActivityTransitionResult transitionResult);
    }

    /**
     * Inner class bound to the manager that started the provider, so provider results go to that
     * manager even after the singleton is reset.
     */
    public class TransitionSensorListener implements ISensorListener {

        @Override
        public void onSensorUpdate(Object object) {
            ActivityTransitionResult result =
                    (ActivityTransitionResult) object;
            deliverResult(TransitionDataManager.this, result);
        }

        @Override
        public void onSensorError(SensorError error) {
            Logger.log(true, "TD_MGR", "onSensorError", String.valueOf(error.getErrorCode()));
            // Every error is reported with its own category and code; nothing is remapped here.
            ErrorReporter.getInstance().reportError(new DEMError(error.getCategory(), error.getErrorCode(),(String) error.getAdditionalInfo().get("LocalizedDescription")));
        }
    }


    public static class TransitionBroadcastReceiver extends BaseBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ActivityTransitionResult.hasResult(intent)) {
                if (!deliverResult(TransitionDataManager.getInstance(context),
                        ActivityTransitionResult.extractResult(intent))) {
                    // A result with no listener leads to the engine start only when the driving
                    // engine manager has a context and reports shutdown mode; the broadcast
                    // transition updates are stopped first.
                    if (DEMDrivingEngineManager.getContext() != null) {
                        if (DEMDrivingEngineManager.getInstance().getEngineMode() == DrivingEngine.ENGINE_MODE_SHUTDOWN) {
                            stopTransitionUpdates(context);
                            DEMDrivingEngineManager.getInstance().startEngine();
                        }
                    }
                }
            } else if (startTransitionAction.equals(intent.getAction())) {
                Logger.log(true, new StringBuilder()
                                .append(SdkConfig.logPrefix).append("TB_RCVR").toString(),
                        "startTransitionActivityUpdates",
                        "start Transition Activity Detection");
                // The request comes from the current singleton, which getInstance creates if
                // needed, and this receiver is passed so that results return to onReceive.
                BroadcastSensorProvider.getInstance(context)
                        .startTransitionUpdates(this,
                                TransitionDataManager.getInstance(context).buildTransitionRequest());
            } else if (stopTransitionAction.equals(intent.getAction())) {
                stopTransitionUpdates(context);
            }
        }

        /**
         * Used for the stop action and for the engine-start path; it calls the
         * BroadcastSensorProvider singleton directly, without checking any listener count.
         */
        public final void stopTransitionUpdates(Context context) {
            Logger.log(true, new StringBuilder()
                            .append(SdkConfig.logPrefix).append("TB_RCVR").toString(),
                    "stopTransitionActivityUpdates", "stop Transition Activity Detection");
            BroadcastSensorProvider.getInstance(context).stopTransitionUpdates();
        }

        @Override
        public void onError(SensorError sensorError) {
            Logger.log(true, new StringBuilder().append(SdkConfig.logPrefix).append("TB_RCVR").toString(),
                    "onError", "ErrorCode: " + String.valueOf(sensorError.getErrorCode()));
            // Receiver errors are reported the same way as TransitionSensorListener errors, with
            // category, code and the LocalizedDescription entry.
            ErrorReporter.getInstance().reportError(new DEMError(sensorError.getCategory(), sensorError.getErrorCode(),(String) sensorError.getAdditionalInfo().get("LocalizedDescription")));

        }
    }
}
