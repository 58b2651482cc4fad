/*
 * Serves as the single entry point through which a host app controls an Android driving engine.
 * setContext must run before getInstance, whose constructor wraps a DrivingEngine and registers a
 * local broadcast receiver that checks collision tuning values and stores them. Most instance
 * methods check engine mode, credentials or device state and then delegate to the DrivingEngine,
 * UploadManager, MockTripManager or the configuration stores. They report failures through
 * ErrorReporter and the activity log rather than throwing. startEngine runs a fixed chain of gates
 * before it starts the engine and the heartbeat, and shutdownEngine undoes the shutdown flag,
 * snooze suspension and receiver registration. Static fields hold the application context, the
 * shared client details and the single instance.
 */
package com.selrator.coreEngine.driving;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.selrator.coreEngine.InternalConfiguration.CollisionConfiguration;
import com.selrator.coreEngine.InternalConfiguration.CollisionConfigurationStore;
import com.selrator.coreEngine.InternalConfiguration.ConfigurationFetcher;
import com.selrator.coreEngine.InternalConfiguration.CoreConfiguration;
import com.selrator.coreEngine.InternalConfiguration.CoreConfigurationStore;
import com.selrator.coreEngine.InternalConfiguration.DetectionConfiguration;
import com.selrator.coreEngine.InternalConfiguration.DetectionConfigurationStore;
import com.selrator.coreEngine.InternalConfiguration.RecordingConfiguration;
import com.selrator.coreEngine.InternalConfiguration.RecordingConfigurationStore;
import com.selrator.coreEngine.beans.DEMError;
import com.selrator.coreEngine.beans.DEMSmoothGPSTrail;
import com.selrator.coreEngine.client.model.ClientDetails;
import com.selrator.coreEngine.common.ErrorReporter;
import com.selrator.coreEngine.common.FileHandler;
import com.selrator.coreEngine.common.Logger;
import com.selrator.coreEngine.common.NotificationUtils;
import com.selrator.coreEngine.common.PreferenceStore;
import com.selrator.coreEngine.configuration.ConfigurationManager;
import com.selrator.coreEngine.configuration.DEMConfiguration;
import com.selrator.coreEngine.config.SdkConfig;
import com.selrator.coreEngine.data.behavior.settings.config.BehaviorConfiguration;
import com.selrator.coreEngine.data.behavior.settings.config.BehaviorConfigurationStore;
import com.selrator.coreEngine.datastore.DataStore;
import com.selrator.coreEngine.datastore.DeviceInfoStore;
import com.selrator.coreEngine.heartbeat.config.HeartbeatConfiguration;
import com.selrator.coreEngine.heartbeat.config.HeartbeatConfigurationStore;
import com.selrator.coreEngine.heartbeat.manager.HeartbeatManager;
import com.selrator.coreEngine.mock.MockTripManager;
import com.selrator.coreEngine.persistence.db.DatabaseManager;
import com.selrator.coreEngine.remote.config.RemoteConfiguration;
import com.selrator.coreEngine.remote.config.RemoteConfigurationStore;
import com.selrator.coreEngine.upload.UploadManager;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineLocation;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import json.JsonConverter;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DEMDrivingEngineManager {
    private static final String TAG = "DEM";
    /**
     * Set only by setContext, from the application context of whatever is passed in. getInstance
     * refuses to build the manager while this is still null.
     */
    public static Context appContext;

    /**
     * Handles DE_COLLISION_CONFIG local broadcasts. It loads the stored collision configuration,
     * or starts from a fresh one, and applies each of three optional float extras that falls
     * inside its fixed range. It then saves the configuration back. Each extra has its own try
     * block, so an exception on one extra still lets the others and the final save run.
     */
    public BroadcastReceiver collisionConfigReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is processed; for any other action nothing is loaded or saved,
            // because the save also sits inside this block.
            if (intent.getAction().equalsIgnoreCase(
                    "DE_COLLISION_CONFIG")) {
                NotificationUtils.writeLog("DE_COLLISION_CONFIG broadcast received by DrivingEngine SDK \n"
                        ,context);
                Logger.log(true,TAG,"Broadcast Receiver - onReceive","DE_COLLISION_CONFIG broadcast received by DrivingEngine SDK ");

                // The store is read and later written through the manager's application context,
                // while the preference and log calls below use the context handed to onReceive.
                CollisionConfiguration demInternalConfig = CollisionConfigurationStore
                        .load(DEMDrivingEngineManager.this.context);

                // With nothing stored, a new default configuration is used. The save at the end
                // then writes those defaults plus whatever extras pass their checks.
                if (demInternalConfig == null) {
                    demInternalConfig = new CollisionConfiguration();
                }

                if (intent.hasExtra("MIN_SPEED_START_MEMS_EVENT")) {
                    try {
                    // getFloatExtra returns the -1.0 fallback when the extra is not a float. -1
                    // fails the range test below, so a value of the wrong type is rejected rather
                    // than applied.
                    float minSpeedStartMemsEvent = intent.getFloatExtra("MIN_SPEED_START_MEMS_EVENT", -1.0F);
                    Logger.log(true,TAG,"Broadcast Receiver - onReceive","MIN_SPEED_START_MEMS_EVENT value received = " + minSpeedStartMemsEvent);
                    // The accepted range is 15 to 25 inclusive. For example, 20.0 is written to
                    // PreferenceStore and to the configuration, while 12.0 or 30.0 is only logged
                    // and the previous value stays.
                    if (minSpeedStartMemsEvent >= 0 && minSpeedStartMemsEvent >= 15.0F
                            && minSpeedStartMemsEvent <= 25.0F) {
                        NotificationUtils.writeLog("MIN_SPEED_START_MEMS_EVENT configuration set as = "+minSpeedStartMemsEvent+ "\n"
                                , context);
                        Logger.log(true,TAG,"Broadcast Receiver - onReceive","MIN_SPEED_START_MEMS_EVENT configuration set as = "+minSpeedStartMemsEvent);
                        // An accepted value goes to two places: the float preference under the
                        // same key, and the collision configuration object that is saved after all
                        // three extras.
                        PreferenceStore.putFloat(context,"MIN_SPEED_START_MEMS_EVENT", minSpeedStartMemsEvent);
                        demInternalConfig.setMinSpeedStartMemsEvent(minSpeedStartMemsEvent);
                    } else {
                        NotificationUtils.writeLog("MIN_SPEED_START_MEMS_EVENT configuration input is not in Acceptable range \n"
                                ,context);
                        Logger.log(true,TAG,"Broadcast Receiver - onReceive","MIN_SPEED_START_MEMS_EVENT configuration input is not in Acceptable range ");
                    }
                } catch (Exception e) {
                    Logger.log(true, TAG,"mWebServicesReceiver - onReceive",
                            "Exception: " + e.getMessage());
                }
                }

                if (intent.hasExtra("ACCELERATION_MAGNITUDE_THRESHOLD")) {
                    try {
                        float accelerationMagnitudeThreshold = intent.getFloatExtra("ACCELERATION_MAGNITUDE_THRESHOLD", -1.0F);
                        Logger.log(true,TAG,"Broadcast Receiver - onReceive","ACCELERATION_MAGNITUDE_THRESHOLD value received = " + accelerationMagnitudeThreshold);
                        // Same pattern, with a range of 1.5 to 1.7 inclusive. A value of 1.6 is
                        // applied, while 1.8 and the -1.0 fallback are only logged as out of
                        // range.
                        if (accelerationMagnitudeThreshold >= 0 && accelerationMagnitudeThreshold >= 1.5F
                                && accelerationMagnitudeThreshold <= 1.7F) {
                            NotificationUtils.writeLog("ACCELERATION_MAGNITUDE_THRESHOLD configuration set as = "+accelerationMagnitudeThreshold+ "\n"
                                    , context);
                            Logger.log(true,TAG,"Broadcast Receiver - onReceive","ACCELERATION_MAGNITUDE_THRESHOLD configuration set as = "+accelerationMagnitudeThreshold);

                            PreferenceStore.putFloat(context,"ACCELERATION_MAGNITUDE_THRESHOLD", accelerationMagnitudeThreshold);
                            demInternalConfig.setAccelerationMagnitudeThreshold(accelerationMagnitudeThreshold);
                        } else {
                            NotificationUtils.writeLog("ACCELERATION_MAGNITUDE_THRESHOLD configuration input is not in Acceptable range \n"
                                    ,context);
                            Logger.log(true,TAG,"Broadcast Receiver - onReceive","ACCELERATION_MAGNITUDE_THRESHOLD configuration input is not in Acceptable range ");
                        }
                    } catch (Exception e) {
                        Logger.log(true, TAG,"mWebServicesReceiver - onReceive",
                                "Exception: " + e.getMessage());
                    }
                }

                if (intent.hasExtra("GAMMA_P")) {
                    try {
                        float gammaP = intent.getFloatExtra("GAMMA_P", -1.0F);
                        Logger.log(true,TAG,"Broadcast Receiver - onReceive","GAMMA_P value received = " + gammaP);
                        // GAMMA_P must lie between 0.2 and 0.5 inclusive. For example, 0.35 is
                        // stored in both places, while 0.1 is logged as out of range and leaves
                        // the previous value.
                        if (gammaP >= 0 && gammaP >= 0.2F
                                && gammaP <= 0.5F) {
                            NotificationUtils.writeLog("GAMMA_P configuration set as = "+gammaP+ "\n"
                                    , context);
                            Logger.log(true,TAG,"Broadcast Receiver - onReceive","GAMMA_P configuration set as = "+gammaP);
                            PreferenceStore.putFloat(context,"GAMMA_P", gammaP);
                            demInternalConfig.setGammaP(gammaP);
                        } else {
                            NotificationUtils.writeLog("GAMMA_P configuration input is not in Acceptable range \n"
                                    ,context);
                            Logger.log(true,TAG,"Broadcast Receiver - onReceive","GAMMA_P configuration input is not in Acceptable range ");
                        }
                    } catch (Exception e) {
                        Logger.log(true, TAG,"mWebServicesReceiver - onReceive",
                                "Exception: " + e.getMessage());
                    }
                }
                // Runs whenever the action matched, even when no extra was present or every one
                // was rejected. A missing stored configuration is therefore replaced by a default
                // one here.
                CollisionConfigurationStore.save(DEMDrivingEngineManager.this.context,demInternalConfig);
            } 
        }
    };

    /**
     * Application context captured once in the constructor. Every store, log and broadcast call of
     * the instance goes through it, so registering and unregistering the collision receiver use
     * the same LocalBroadcastManager.
     */
    public final Context context;
    /**
     * Created in the constructor. Nearly every instance method forwards to it, and several of them
     * null-check it before use.
     */
    public DrivingEngine drivingEngine;
    /**
     * Only stored and returned by this class, through setNotificationProvider and
     * getNotificationProvider.
     */
    public IDrivingEngineNotificationProvider notificationProvider;
    public IDrivingEngineNotifier drivingEngineNotifier;
    /**
     * Static, and shared by every instance and by ClientDetailsHolder. The credential setter,
     * setCustomerAppInfo and setReferenceData write it, and checkIDAndToken reads the credentials
     * from it.
     */
    public static ClientDetails clientDetails = new ClientDetails();
    /**
     * Local broadcast action name built by setContext from the package name. It stays null until
     * setContext receives a non-null context.
     */
    public static String rawDataBroadcast;

    /**
     * Created lazily by getInstance. startEngine and startMockTrip read the engine mode through
     * this instance rather than through the receiver object.
     */
    public static DEMDrivingEngineManager instance = null;

    /**
     * Keeps the application context, not the passed component context, and builds its own
     * DrivingEngine with it. Registers the collision receiver at once, so collision broadcasts are
     * handled even before startEngine runs. A second manager built directly would own a second
     * engine and register a second receiver.
     */
    public DEMDrivingEngineManager(Context appContext) {
        this.context = appContext.getApplicationContext();
        drivingEngine = new DrivingEngine(context);
        Logger.log(true, SdkConfig.SUB_COMPONENT + TAG, "Constructor", "DEMDriving Engine Manager");

        // The collision receiver is registered for DE_COLLISION_CONFIG only. shutdownEngine()
        // unregisters it and startEngine() registers it again.
        LocalBroadcastManager.getInstance(context).registerReceiver(collisionConfigReceiver,
                        new IntentFilter(
                                "DE_COLLISION_CONFIG"));

    }

    /**
     * Returns the single instance of the manager, creating it on first use.
     *
     * @throws IllegalStateException if setContext() has not been called before
     */
    public static DEMDrivingEngineManager getInstance() {
        // The first call creates the manager from appContext; later calls return the same object.
        if (instance == null) {
            Logger.log(TAG, "getInstance",
                    "No instance exists : mAppContext : " + appContext);

            // Throws before creating anything, so instance stays null and getInstance can be
            // called again after setContext.
            if (appContext == null) {// Check if application context has been set
                throw new IllegalStateException(
                        "You need to call setContext(applicationContext) first; "
                                + "preferably from Application onCreate() method");

            }
            instance = new DEMDrivingEngineManager(appContext);
        }
        return instance;
    }

    /**
     * Stores the application context and derives the raw data broadcast action from its package name.
     * Must be called before getInstance().
     *
     * @param applicationContext Application Context
     */
    public static void setContext(Context applicationContext) {

        // A null argument returns silently, keeping any context and broadcast name set by an
        // earlier call.
        if (applicationContext == null) {
            return;

        }

        appContext = applicationContext.getApplicationContext();
        if (appContext != null) {
            // Example: a package named org.sample.app gives the action
            // org.sample.app.rawDataBroadCast.
            DEMDrivingEngineManager.rawDataBroadcast = appContext
                    .getPackageName() + ".rawDataBroadCast";
        } else {
            Logger.log(TAG,
                    "setContext",
                    "mAppContext == null, unable to set rawDataBroadcast");
        }
        Logger.log(true, TAG, "setContext", "setContext is called");


    }

    /* @return Application Context*/
    public static Context getContext() {
        // Returns null until setContext has received a non-null context.
        return appContext;
    }

    /**
     * These static checks take their own context, so they work before setContext. This one passes
     * event type 1 with the flag false, while startEngine passes the same type with true.
     */
    public static boolean isCollisionEventSupported(Context context) {
        return NotificationUtils
                .isEventSupported(context, 1, false);

    }

    /**
     * Same check for event type 9. startEngine also runs it, with the flag true, while its stored
     * check flag is unset.
     */
    public static boolean isPhoneMovementEventSupported(Context context) {
        return NotificationUtils
                .isEventSupported(context, 9, false);

    }

    /**
     * Uses the flag false. startEngine runs the same compatibility check with true and shuts the
     * engine down when it fails.
     */
    public static boolean isDeviceCompatible(Context context) {
        return NotificationUtils
                .checkDeviceCompatibility(context, false);
    }

    /**
     * The mask reaches the engine unchanged. unRegisterForEventCapture reuses this engine call
     * with a mask of 0.
     */
    public void registerForEventCapture(int eventCaptureMask) {
        drivingEngine.registerForEventCapture(eventCaptureMask);
        Logger.log(
                true,
                TAG,
                "registerForEventCapture",
                "registerForEventCapture is called. eventCaptureMask is :"
                        + eventCaptureMask);
    }

    public void unRegisterForEventCapture() {
        // Clearing is done by registering an empty mask, so a later registerForEventCapture call
        // simply sets a new one.
        drivingEngine.registerForEventCapture(0);
        Logger.log(TAG, "unRegisterForEventCapture", ""
                + "");
    }

    /**
     * Sets the listener that receives driving events.
     *
     * @param listener for sending events
     */
    public void setEventListener(EventListener listener) {
        String log = "";
        // A null listener is not forwarded, so the engine keeps whichever listener it had; only
        // the log records the null.
        if (listener != null) {
            drivingEngine.setEventListener(listener);
            log = "";

        } else {
            log = "listener == null";

        }
        Logger.log(true, TAG, "setEventListener", log);
    }

    /**
     * Sets the listener that receives phone handling events.
     *
     * @param listener for sending phone handling events
     */
    public void setPhoneHandlingEventListener(PhoneHandlingEventListener listener) {
        Logger.log(TAG, "setPhoneHandlingEventListener", "");
        // Unlike setEventListener, null is forwarded as is, so passing null replaces the engine's
        // phone handling listener.
        drivingEngine.setPhoneHandlingEventListener(listener);
    }

    /**
     * Sets the provider of the notifications shown by the engine.
     * @param notificationProvider Notification provider
     */
    public void setNotificationProvider(IDrivingEngineNotificationProvider notificationProvider) {
        Logger.log(true, TAG, "setNotificationProvider", "");
        this.notificationProvider = notificationProvider;
    }

    /* @return notification provider set by the clients*/
    public IDrivingEngineNotificationProvider getNotificationProvider() {
        // Returns null until setNotificationProvider is called; a null passed there is stored as
        // well.
        return notificationProvider;
    }

    /**
     * Builds a smoothed copy of the GPS trail and trip preamble of the given trip.
     *
     * @param drivingTripInfo trip whose trail is smoothed
     * @return DEMSmoothGPSTrail object for the smoothed trail, or null if the trip has no GPS trail
     */
    public DEMSmoothGPSTrail getSmoothGPSTrail(CoreEngineTripInfo drivingTripInfo) {
        // Returns null when the trip is null or has no GPS trail points, even if its preamble has
        // points.
        if (drivingTripInfo != null
                && (drivingTripInfo.getGpsTrailArray() != null)
                && (drivingTripInfo.getGpsTrailArray().size() != 0)) {
            DEMSmoothGPSTrail drivingSmoothGPSTrail = new DEMSmoothGPSTrail();
            List<CoreEngineLocation> tripPreambleArray = drivingTripInfo.getTripPreambleArray();
            List<CoreEngineLocation> gpsTrailArray = drivingTripInfo.getGpsTrailArray();
            // The guard above already ensures the trail has points here. It is resampled through
            // NotificationUtils.smoothPath with SdkConfig.RESAMPLING_FACTOR_FOR_PATH_SMOOTHING.
            if (gpsTrailArray.size() > 0) {
                float resamplingFactorForPathSmoothing = SdkConfig.RESAMPLING_FACTOR_FOR_PATH_SMOOTHING;
                List<CoreEngineLocation> smoothedGPSTrailArray = NotificationUtils
                        .smoothPath(gpsTrailArray, resamplingFactorForPathSmoothing);
                drivingSmoothGPSTrail.setGpsTrailArray(smoothedGPSTrailArray);
            }
            // The preamble is smoothed with the same factor only when it has points. An empty
            // preamble leaves the result's preamble as DEMSmoothGPSTrail holds it by default.
            if (tripPreambleArray.size() > 0) {
                float resamplingFactorForPathSmoothing = SdkConfig.RESAMPLING_FACTOR_FOR_PATH_SMOOTHING;
                List<CoreEngineLocation> smoothedTripPreambleArray = NotificationUtils
                        .smoothPath(tripPreambleArray, resamplingFactorForPathSmoothing);
                drivingSmoothGPSTrail.setTripPreambleArray(smoothedTripPreambleArray);
            }
            return drivingSmoothGPSTrail;
        } else {
            return null;
        }
    }

    /**
     * Provides the version of the DEM SDK
     *
     * @return DEM SDK version
     */
    public static String getDEMVersion() {
        // Static, so the version can be read without setContext or an instance.
        return NotificationUtils.getSdkVersion();
    }

    /**
     * Failures are logged and swallowed, so startEngine goes on to start the engine even when the
     * database could not be opened.
     */
    public final void initDataPersistence() {
        try {
            DatabaseManager.initialize(context);
            Logger.log(true, TAG, "initDataPersistence", "DB created/connected");
            NotificationUtils.writeLog("DB created\n",context);
        } catch (Exception ex) {
            Logger.log(true, TAG, "initDataPersistence",
                    "Unable to create DB, returning : " + ex.getMessage());
            NotificationUtils.writeLog("Unable to create DB, returning : "+ex.getMessage()+"\n",context);
        }
    }

    /**
     * Suspends the drive engine for the given period, unless the engine is shut down.
     *
     * @param suspendDurationSecs duration in seconds (1 to 86400) for which engine needs to be suspended.
     */
    public void suspendForPeriod(long suspendDurationSecs) {
        try {
            String logMessage = "";
            // The shutdown test comes first, so in shutdown mode even an out-of-range period only
            // writes the shutdown message.
            if (drivingEngine.getEngineMode() == DrivingEngine.ENGINE_MODE_SHUTDOWN) {
                logMessage = "Ignored - ENGINE_MODE_SHUTDOWN";
                NotificationUtils.writeLog("Engine is in shutdown mode. Error code received: 10004\n",context);
            } else if (suspendDurationSecs < 1 || suspendDurationSecs > 24 * 60 * 60) {
                NotificationUtils.writeLog("Engine not suspended because period is invalid. \n"
                        , context);
                Logger.log(TAG, "suspendForPeriod", "Engine not suspended");
                return;
            } else {
                drivingEngine.suspendForPeriod(suspendDurationSecs);
                NotificationUtils.writeLog("Engine suspended for "+suspendDurationSecs + " seconds. \n", context);
                logMessage = "Time period for suspension is :"
                        + suspendDurationSecs;
            }
            Logger.log(true, TAG,
                    "suspendForPeriod", logMessage);
        } catch (Exception ex) {
            Logger.log(true, TAG, "suspendForPeriod", "Exception: "
                    + ex.getMessage());
        }
    }

    /**
     * Method used to cancel suspension, if the drive engine is in suspended mode by using
     * suspendForPeriod() method
     */
    public void cancelSuspension() {
        try {
            // Acts only when the snooze suspend object is present. Otherwise nothing is forwarded
            // to the engine and only the log lines are written.
            if (drivingEngine != null
                    && drivingEngine
                    .hasSuspendObject(DrivingEngine.SNOOZE_OBJECTION)) {
                drivingEngine.cancelSuspension();
                NotificationUtils.writeLog("Engine Suspension Cancelled \n", context);
                Logger.log(true, TAG, "cancelSuspension", "cancelSuspension is called.");
            } else {
                NotificationUtils.writeLog("Engine not in Suspended Mode ! \n", context);
                Logger.log(TAG,
                        "cancelSuspension",
                        "cancelSuspension is called, Engine not in Suspended Mode !");
            }
        } catch (Exception ex) {
            Logger.log(true, TAG, "cancelSuspension", "Exception: " + ex.getMessage());
        }
    }

    /* Notification provided by the client for trip detection and recording mode*/
    public interface IDrivingEngineNotificationProvider {
        /**
         * @return Android Notification for TripDetection mode
         */
        Notification onTripDetectionNotificationReceived();

        /**
         * @return Android Notification for TripRecording mode
         */
        Notification onTripRecordingNotificationReceived();
    }

    /**
     * Checks that the driving behaviour credentials are set when the configuration requires them.
     * Reports an error and returns false if they are missing.
     */
    public final synchronized boolean checkIDAndToken() {
        // The check runs only when the stored core configuration requires it; otherwise the method
        // returns true even with no credentials set. The method is synchronized on the manager, so
        // startEngine and startMockTrip callers read the credentials one at a time.
        if (CoreConfigurationStore.get(context).isCredentialCheckRequired()) {
            // Id, key and group id must all be non-empty. A missing one reports
            // EMPTY_SERVICE_PARAMETER and returns false.
            if (TextUtils.isEmpty(DEMDrivingEngineManager.clientDetails.getCredentialId())
                    || TextUtils.isEmpty(DEMDrivingEngineManager.clientDetails.getCredentialKey())
                    || TextUtils.isEmpty(DEMDrivingEngineManager.clientDetails.getCredentialGroupId())) {
                ErrorReporter.getInstance().report(
                        new DEMError("ErrorServiceInfo", CoreEngineError.ErrorCode.EMPTY_SERVICE_PARAMETER,
                                "Driving behaviour credentials are not set"));
                Logger.log(true, TAG, "checkIDAndToken",
                        "Driving behaviour credentials not set");
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Starts the engine after checking compatibility, active state, credentials,
     * Google Play Services and storage.
     *
     * @return false if start up is refused, true otherwise.
     */
    public boolean startEngine() {
        try {
            // The gates run in this order, and the first one that fails ends the call with false,
            // so later steps such as clearing the shutdown flag are skipped. An incompatible
            // device is also shut down, unless the engine is already in shutdown mode.
            if (!NotificationUtils.checkDeviceCompatibility(context, true)) {
                if (getInstance().getEngineMode() != DrivingEngine.ENGINE_MODE_SHUTDOWN) {
                    shutdownEngine();
                }
                return false;
            }

            // Each of the four event support checks runs here only while its DataStore flag is
            // unset. Their return values are not used by this method.
            if(!DataStore.isCollisionSupportChecked(context)) {
              NotificationUtils.isEventSupported(context, 1, true);
            }

            if(!DataStore.isPhoneMovementSupportChecked(context)) {
                NotificationUtils.isEventSupported(context, 9, true);
            }

            if(!DataStore.isEventType4SupportChecked(context)) {
                NotificationUtils.isEventSupported(context, 4, true);
            }

            if(!DataStore.isEventType6SupportChecked(context)) {
                NotificationUtils.isEventSupported(context, 6, true);
            }


            // An inactive state starts a configuration fetch and refuses to start. The stored
            // active flag and locale are written to the activity log first.
            if (!DataStore.isActive(context)) { // is active
                Logger.log(true, SdkConfig.SUB_COMPONENT + TAG, "startEngine", "DataStore is Inactive!!! : Current locale :" + DataStore.getLocale(context));

                NotificationUtils.writeLog(
                        "Cannot start engine as engine is disabled as : activeState : locale "
                                + DataStore.isActive(context)
                                + "," + DataStore.getLocale(context)
                                + "\n"
                        , context);
                new ConfigurationFetcher(context).fetch(false);
                return false;
            } else {
                Logger.log(true, SdkConfig.SUB_COMPONENT + TAG, "startEngine", "Engine is Started!!!");
            }


            // checkIDAndToken already reports a credential failure, so this gate only returns.
            if (!checkIDAndToken()) {
                return false;
            }

            // Disabled notifications produce only a warning report; start up continues past this
            // point.
            if (NotificationUtils.areNotificationsDisabled(context)) {
                NotificationUtils.writeLog("Cannot start engine, as notifications are disabled. \n"
                        , context);
                ErrorReporter.getInstance().report(
                        new DEMError("NotificationDisabled", CoreEngineError.ErrorCode.NOTIFICATION_DISABLED, "Warning: Notifications are disabled. As a result, foreground services" +
                                " may be affected. Trip Detection and Recording\u00A0may become inconsistent unless enabled again."));    // notification disabled
            }

            int connectionStatus = NotificationUtils.getGooglePlayServicesStatus(context);

            // Any status other than SUCCESS reports GOOGLE_PLAY_SERVICES_CONNECTION_FAILED, with
            // the error string and ConnectionResult text added as extra info, and refuses to
            // start. The status is queried again for each of those values.
            if (connectionStatus != ConnectionResult.SUCCESS) {
                String googlePlayServicesStatus = GoogleApiAvailability.getInstance()
                        .getErrorString(NotificationUtils.getGooglePlayServicesStatus(context));
                ConnectionResult connectionResult = new ConnectionResult(NotificationUtils.getGooglePlayServicesStatus(context));
                Logger.log(true, TAG, "startEngine", "Unable to connect to Google-Play-Services");
                DEMError error = new DEMError("ErrorGooglePlayServicesFailure", CoreEngineError.ErrorCode.GOOGLE_PLAY_SERVICES_CONNECTION_FAILED, "Unable to connect to Google-Play-Services");
                error.addAdditionalInfo("GooglePlayServiceConnectionFailed", googlePlayServicesStatus + " " + connectionResult.toString());
                ErrorReporter.getInstance().report(error);
                return false;
            }

            // From here the engine no longer counts as shut down, even if a later step such as the
            // storage check returns false.
            DataStore.setShutdownState(context, false);
            // Unregistering first keeps a single registration. The constructor already registered
            // this receiver, and LocalBroadcastManager would otherwise add a second entry and
            // deliver each broadcast twice. After shutdownEngine the unregister has nothing to
            // remove, and the receiver is registered again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(collisionConfigReceiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(collisionConfigReceiver,
                    new IntentFilter("DE_COLLISION_CONFIG"));

            // A fetch is started when no configuration was ever fetched or when a refresh is due.
            if (!DataStore.isConfigurationFetched(context) || NotificationUtils.isConfigurationRefreshRequired(context)) {
                Logger.log(true, TAG, "startEngine", "Calling fetchConfig");
                new ConfigurationFetcher(context).fetch(false);
            }

            // Permission checks run only when the core configuration enables them. The start code
            // below reads their results through hasLocationPermissionError and
            // hasActivityRecognitionPermissionError.
            if (CoreConfigurationStore.get(context).isPermissionCheckEnabled()) {
                PermissionChecker.checkPermissions(context);
            }

            NotificationUtils.initialize(context);
            //Checking if Device storage is low
            NotificationUtils.updateStorageStatus(context);
            // The storage status is refreshed on the line just above and then tested here. On low
            // space the permission checker is reset and start up stops with false.
            if (NotificationUtils.hasInadequateSpaceInExtStorage()) {
                Logger.log(true, TAG, "startEngine", "hasInadequateSpaceInExtStorage > Returning - out of memory");
                NotificationUtils.writeLog("Inadequate Storage Space in device. Cannot start Engine \n"
                        , context);
                PermissionChecker.reset();
                return false;
            }

            // The database is set up before drivingEngine.start, and a database failure does not
            // stop the start. The device identifier is saved only after the engine start call.
            initDataPersistence();
            drivingEngine.start();
            DeviceInfoStore.save(context, NotificationUtils.getDeviceIdentifier(context), false);

            // Permission problems are reported but do not stop anything, because the engine is
            // already started at this point.
            if (PermissionChecker.hasLocationPermissionError(false)) {
                Logger.log(true, TAG, "startEngine", "Location Permission error");
                DEMError permissionError = PermissionChecker.getLocationPermissionError();
                if (permissionError != null) {
                    ErrorReporter.getInstance().report(permissionError);
                }
            } else {
                Logger.log(true, TAG, "startEngine",
                        "Location Permission already given");
            }


            Logger.log(true, TAG, "startEngine",
                    PermissionChecker.hasActivityRecognitionPermissionError(context) ? "Activity Recognition permission error"
                            : "Activity Permission already given");


            if (ClientDetailsHolder.getClientDetails() != null) {
                NotificationUtils.writeLog(
                        "Client details set" + "\n\n"
                        , context);
            }

            NotificationUtils.writeLog("Configuration on Engine Start: \n" +
                    ConfigurationManager.getConfigurationSummary(null)
                    , context);

            // A suspended engine still counts as a successful start: error 10005 is reported and
            // the method goes on to return true.
            if (getEngineMode() == DrivingEngine.ENGINE_MODE_SUSPENDED) {
                Logger.log(
                        true,
                        TAG,
                        "startEngine",
                        "getEngineMode() == DEMEngineMode.ENGINE_MODE_SUSPENDED, throwing DEMError: 10005");
                ErrorReporter
                        .getInstance()
                        .report(
                                new DEMError(
                                        "ErrorTripStart",
                                        10005,
                                        "Cannot start the trip, Engine is in suspension mode"));
            }
            Logger.log(true, TAG, "startEngine", "executed");

        } catch (Exception ex) {
            // Any exception in the gates or start steps returns false and skips the heartbeat set
            // up below.
            Logger.log(true, TAG, "startEngine", "Engine Start Exception: "
                    + ex.getMessage());
            return false;
        }

        Logger.log(true, TAG, "startEngine", "INITHB from startEngine");
        // Reached only when the try block finishes without returning, so the heartbeat starts only
        // after a successful start.
        HeartbeatManager.getInstance().initialize();
        return true;
    }

    /**
     * Shuts the engine down: clears a pending snooze suspension, unregisters the collision
     * configuration receiver and stops the driving engine.
     */
    public void shutdownEngine() {
        // The steps run in order inside one try block, so an exception stops the rest. For
        // example, a failure while clearing the snooze leaves the receiver registered and skips
        // the engine shutdown call.
        try {
            Logger.log(true, TAG, "shutdownEngine", "shutdownEngine is called");
            NotificationUtils.writeLog("Engine Shut Down ! \n", context);
            //Shutting down the engine
            DataStore.setShutdownState(context, true);


            // The snooze object is removed before cancelSuspension is called; any other suspend
            // object is left in place.
            if (drivingEngine != null
                    && drivingEngine
                    .hasSuspendObject(DrivingEngine.SNOOZE_OBJECTION)) {

                drivingEngine.removeSuspendObject(DrivingEngine.SNOOZE_OBJECTION);
                drivingEngine.cancelSuspension();
                Logger.log(TAG, "shutdownEngine", "SNOOZE_OBJECTION cleared!!");
            }
            // Passes the collision receiver from the constructor back to LocalBroadcastManager with the same
            // context.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(collisionConfigReceiver);



            // The running flag is cleared before the engine's own shutdown call.
            DataStore.setServiceRunning(context, false);

            this.drivingEngine.shutdown();
            Logger.log(true, TAG, "shutdownEngine", "DrivingEngineService stopped!!");

        } catch (Exception ex) {
            Logger.log(true, TAG, "shutdownEngine", "Exception: " + ex.getMessage());
        }




    }

    /**
     * Starts a mock trip from the data in the given folder, if the engine is in trip detection mode.
     */
    public void startMockTrip(String mockFolderPath, boolean isFastMock,
                              double sdkMockConfigReceiver) {
        try {
            // Checks run in order: path, location mode, battery, storage, credentials,
            // permissions, an existing mock and then engine mode. Each failing check returns
            // without starting a mock, and most of them report a DEMError first.
            if (mockFolderPath == null) {
                Logger.log(true, TAG, "startMockTrip",
                        "mockFolderPath == null, returning");
                return;
            }

            if (NotificationUtils.getLocationMode(context) == 0) {
                ErrorReporter.getInstance().report(
                        new DEMError("ErrorTripStart",
                                CoreEngineError.ErrorCode.LOCATION_SERVICE_DISABLED,
                                "Location service of the phone is disabled."));
                return;
            }

            if (!NotificationUtils.isBatteryLevelSufficient(context)) {
                NotificationUtils.writeLog("Battery is low,cannot start trip,  \n", context);
                ErrorReporter.getInstance().report(
                        new DEMError("ErrorTripStart", CoreEngineError.ErrorCode.BATTERY_LOW, "Running on low battery"));
                return;
            }

            // Suspend object 2 is removed before the storage, credential and permission checks, so
            // it is cleared even when the mock is refused later.
            if (drivingEngine != null
                    && drivingEngine
                    .hasSuspendObject(2)) {
                drivingEngine.removeSuspendObject(2);
            }


            if (NotificationUtils.hasInadequateSpaceInExtStorage()) {
                NotificationUtils.writeLog("Cannot start trip, as Device storage is low. \n", context);
                ErrorReporter.getInstance().report(
                        new DEMError("ErrorOutOfExternalMemory", CoreEngineError.ErrorCode.OUT_OF_STORAGE_MEMORY, "Device is running low on storage"));
                return;
            }

            // When the credential or permission check fails, nothing more is reported here and the
            // method falls through to the final log.
            if (checkIDAndToken()) {
                if (!PermissionChecker.hasPermissionError()
                        && !PermissionChecker.hasActivityRecognitionPermissionError(context)) {
                    if (MockTripManager.getInstance().isMockInProgress()) {
                        NotificationUtils.writeLog("Mock is already in progress!!", context);
                        return;
                    }

                    // Only detection mode starts a mock: prepareMockTrip runs before
                    // MockTripManager receives the folder, fast flag and cadence value. Shutdown
                    // and suspended modes report errors. Any other mode, such as recording, is
                    // passed over without a report.
                    if (getInstance().getEngineMode() == DrivingEngine.ENGINE_MODE_DETECTION) {
                        drivingEngine.prepareMockTrip();
                        MockTripManager mockTripManager = MockTripManager.getInstance();
                        mockTripManager.startMockTrip(mockFolderPath, isFastMock,
                                sdkMockConfigReceiver);
                    } else if (getInstance().getEngineMode() ==
                            DrivingEngine.ENGINE_MODE_SHUTDOWN) {
                        DEMError error = new DEMError(
                                "ErrorTripStart",
                                CoreEngineError.ErrorCode.ENGINE_IN_SHUTDOWN_MODE,
                                "Engine is in shutdown mode.");
                        ErrorReporter.getInstance().report(error);
                        NotificationUtils.writeLog("Cannot start mock, as engine is in Shutdown mode "
                                + error.getErrorCode() + "\n", context);
                    } else if (getInstance().getEngineMode() ==
                            DrivingEngine.ENGINE_MODE_SUSPENDED) {
                        DEMError error = new DEMError(
                                "ErrorTripStart",
                                10005,
                                "Engine is in Suspended mode.");
                        ErrorReporter.getInstance().report(error);
                        NotificationUtils.writeLog("Cannot start mock, as engine mode is suspended "
                                + error.getErrorCode() + "\n", context);
                    }

                }
            }
            // Logged on every path that does not return early, including refused credential or
            // permission checks.
            Logger.log(
                    true,
                    TAG,
                    "startMockTrip",
                    "Mock folder path: " + mockFolderPath + " cadence:"
                            + sdkMockConfigReceiver + ", Fast mock: "
                            + isFastMock);
        } catch (Exception ex) {
            Logger.log(true, TAG, "startMockTrip mockFolderPath API",
                    "Exception: " + ex.getMessage());
        }
    }

    /**
     * Ignores the trip that is currently in progress.
     */
    public void ignoreCurrentTrip() {
        try {
            Logger.log(true, TAG, "ignoreCurrentTrip",
                    "ignoreCurrentTrip has been called");
            // Exceptions from the engine are logged and not passed to the caller, as in the other
            // delegating methods.
            drivingEngine.ignoreCurrentTrip();

        } catch (Exception ex) {
            Logger.log(true, TAG, "ignoreCurrentTrip",
                    "Exception: " + ex.getMessage());
        }
    }

    /**
     * Defer all uploads.
     */
    public void deferUploads() {
        try {
            // Upload control goes through static UploadManager methods. holdUploads and
            // releaseUploads follow the same catch-and-log pattern.
            UploadManager.deferUploads();
        } catch (Exception ex) {
            Logger.log(TAG, "deferUploads", "Exception: " + ex.getMessage());
        }
    }


    /**
     * Stops the trip recording.
     */
    public void stopTripRecording() {
        try {
            Logger.log(true, TAG, "stopTripRecording",
                    "stopTripRecording has been called ");
            drivingEngine.stopTripRecording();
        } catch (Exception ex) {
            Logger.log(true, TAG, "stopTripRecording",
                    "Exception: " + ex.getMessage());
        }
    }

    /**
     * Hold all uploads until they are released.
     */
    public void holdUploads() {
        try {
            UploadManager.holdUploads();
        } catch (Exception ex) {
            Logger.log(true, TAG, "holdUploads", "Exception: " + ex.getMessage());
        }
    }

    /**
     * Release uploads. This releases the upload held earlier by calling {@see #holdUploads}.
     */
    public void releaseUploads() {
        try {
            UploadManager.releaseUploads();
        } catch (Exception ex) {
            Logger.log(true, TAG, "releaseUploads", "Exception: " + ex.getMessage());
        }
    }

    /**
     * Returns current upload mode settings.
     */
    public int getTripUploadMode() {
        // Reads the mode through UploadManager with the manager's application context.
        return UploadManager.getTripUploadMode(context);
    }


    /* Stores the given configuration*/
    public boolean setConfiguration(DEMConfiguration configuration) {
        Logger.log(true, TAG, "setConfiguration", "setConfiguration is called.");
        // Both setConfiguration overloads end in this static store call, and its boolean result
        // decides what the JSON overload returns.
        return DEMConfiguration.setConfiguration(context, configuration);
    }

    /**
     * Applies the configuration values in the given JSON object.
     *
     * @param sdkConfiguration Json which presents Configuration object
     * @return the configuration that has been set, or the current one if the JSON is not accepted
     */
    public DEMConfiguration setConfiguration(JSONObject sdkConfiguration) {
        // Becomes true when the input is rejected, either for an unknown key or for an
        // object with no keys.
        boolean rejected = false;
        String logMessage = "";
        Logger.log(TAG, "setConfiguration", "setConfiguration with Json is called");

        // Edits start from the current configuration object, or from a new default one if there is
        // none.
        DEMConfiguration configuration = ConfigurationManager.getConfiguration();
        if (configuration == null) {
            configuration = new DEMConfiguration();
            Logger.log(TAG, "setConfiguration",
                    "configuration == null from DEMConfiguration.getConfiguration(), creating new DEMConfiguration()");
        }

        // LinkedHashMap keeps the key order of the JSON object, so keys are applied in that order
        // and the first unknown key stops the loop.
        Map<String, Object> jsonMap = new LinkedHashMap<>();
        if (sdkConfiguration != null) {
            try {
                Iterator<String> iter = sdkConfiguration.keys();
                while (iter.hasNext()) {
                    String key = String.valueOf(iter.next());
                    Object value = sdkConfiguration.get(key);
                    jsonMap.put(key, value);
                }

                if (!jsonMap.isEmpty()) {
                    for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            //NullPointerException not possible
                            switch (entry.getKey()) {
                                case "maxPermittedSpeed":
                                    // Float keys accept any value whose text parses as a float.
                                    // For example, 80, 80.5 and the string "80" all work, while
                                    // "fast" throws NumberFormatException, which is caught below.
                                    configuration.setMaximumPermittedSpeed(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "autoStopSpeed":
                                    configuration.setAutoStopSpeed(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "speedLimit":
                                    configuration.setSpeedLimit(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "minSpeedToBeginTrip":
                                    configuration.setMinSpeedToBeginTrip(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "autoStopDuration":
                                    // Integer keys are cast, so the JSON value must already be an
                                    // Integer. 120 works, but 120.0 or "120" throws
                                    // ClassCastException and the whole input is treated as
                                    // unacceptable.
                                    configuration.setAutoStopDuration((Integer) entry.getValue());
                                    break;
                                case "maxTripRecordingTime":
                                    configuration.setMaxTripRecordingTime((int) entry.getValue());
                                    break;
                                case "minBatteryLevelWhileCharging":
                                    configuration.setMinBatteryLevelWhileCharging((int) entry.getValue());
                                    break;
                                case "minBatteryLevelWhileUnPlugged":
                                    configuration.setMinBatteryLevelWhileUnPlugged((int) entry.getValue());
                                    break;
                                case "distanceForSavingTrip":
                                    configuration.setDistanceForSavingTrip(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "maxTripRecordingDistance":
                                    configuration.setMaxTripRecordingDistance(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "brakingThreshold":
                                    configuration.setBrakingThreshold(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "accelerationThreshold":
                                    configuration.setAccelerationThreshold(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "enableRawDataCollection":
                                    // Boolean keys also need a real JSON boolean; the string
                                    // "true" throws and is caught below.
                                    configuration.setRawDataEnabled((boolean) entry.getValue());
                                    break;
                                case "generateEngineActivityLog":
                                    configuration.setLoggingEnabled((boolean) entry.getValue());
                                    break;
                                case "captureFineLocation":
                                    configuration.setCaptureFineLocation((boolean) entry.getValue());
                                    break;
                                case "enableDeveloperMode":
                                    configuration.setEnableDeveloperMode((boolean) entry.getValue());
                                    break;
                                case "minTripRecordDistance":
                                    configuration.setMinimumTripDistance(Float.parseFloat(String.valueOf(entry.getValue())));
                                    break;
                                case "airPlaneModeDuration":
                                    configuration.setAirplaneModeDuration((int) entry.getValue());
                                    break;
                                case "minTripRecordTime":
                                    // minTripRecordTime is parsed as a long from its text, so 300
                                    // and "300" work but 300.5 throws NumberFormatException.
                                    configuration.setMinimumTripDuration(Long.parseLong(String.valueOf(entry.getValue())));
                                    break;
                              case "isBrakingEventSuppressionEnabled":
                                configuration.setBrakingEventSuppressionEnabled((boolean) entry.getValue());
                                break;
                              case "isAccelerationEventSuppressionEnabled":
                                configuration.setAccelerationEventSuppressionEnabled((boolean) entry.getValue());
                                break;
                              case "gpsWarningThresholdValue":
                                configuration.setGpsWarningThresholdValue((int) entry.getValue());
                                break;
                              case "phoneUsageTimeWindow":
                                configuration.setPhoneUsageTimeWindow((int) entry.getValue());
                                break;
                              case "phoneMovementTimeWindow":
                                configuration.setPhoneMovementTimeWindow((int) entry.getValue());
                                break;
                              case "minSpeedWindow":
                                configuration.setMinSpeedWindow((int) entry.getValue());
                                break;

                                // An unknown key marks the input rejected. Keys before it have
                                // already been written into the configuration object, but
                                // setConfiguration is not called for it.
                                default:
                                    rejected = true;
                                         /*Unknown key, the current configuration is returned*/
                                    NotificationUtils.logConfigurationMessage(
                                            "Key not found: " + entry.getKey() + " value: " + entry.getValue());
                                    break;
                            }
                        }
                        // Stops at the first rejected key, so later keys are neither applied nor
                        // logged.
                        if (rejected) {
                            break;
                        }
                    }
                } else {
                    // An object with no keys is rejected in the same way as an unknown key.
                    rejected = true;
                    NotificationUtils.logConfigurationMessage("Unacceptable JSON");
                }

                // Example: {"speedLimit":80,"autoStopDuration":120} sets both values and, if the
                // store accepts them, returns this object. {"speedLimit":80,"x":1} returns the
                // current configuration from DEMConfiguration.getConfiguration instead.
                if (rejected) {
                    return DEMConfiguration.getConfiguration();
                } else if (setConfiguration(configuration)) {
                    return configuration;
                }
                return DEMConfiguration.getConfiguration();

            } catch (JSONException e) {
                // Parse and cast failures from any key end here. They are logged and fall through
                // to the same "Unacceptable JSON" message and the return of the current
                // configuration.
                logMessage = "JSONException: " + e.getLocalizedMessage();
            } catch (Exception e) {
                logMessage = "Exception: " + e.getLocalizedMessage();
            }

            Logger.log(true, TAG
                    , "setConfiguration", logMessage);

            NotificationUtils.logConfigurationMessage(
                    "Unacceptable JSON");
        } else {
            NotificationUtils.logConfigurationMessage(
                    "JSON object null");
        }
        return DEMConfiguration.getConfiguration();
    }


    /**
     * Sets the service credentials. All three values must be non-empty.
     *
     * @param credentialId id supplied by vendor
     * @param credentialKey key supplied by vendor
     * @param credentialGroupId group id supplied by vendor
     * @return true if credentials passed are valid, false otherwise.
     */
    public boolean setArityCredentials(String credentialId, String credentialKey,
                                       String credentialGroupId) {

        try {
            // All three values must be non-empty; otherwise nothing changes and false is returned.
            if (TextUtils.isEmpty(credentialId)
                    || TextUtils.isEmpty(credentialKey)
                    || TextUtils.isEmpty(credentialGroupId)) {
                Logger.log(true, TAG, "setArityCredentials", "Invalid credentials");
                return false;
            }
            // Written to the static client details, where checkIDAndToken reads them during
            // startEngine and startMockTrip.
            DEMDrivingEngineManager.clientDetails.setCredentialId(credentialId);
            DEMDrivingEngineManager.clientDetails.setCredentialKey(credentialKey);
            DEMDrivingEngineManager.clientDetails.setCredentialGroupId(credentialGroupId);
            Logger.log(TAG, "setArityCredentials", "Credentials set");
            NotificationUtils.writeLog("Exemplar Credentials set", context);
            return true;
        } catch (Exception ex) {
            Logger.log(true, TAG, "setArityCredentials", "Exception: " + ex.getMessage());

        }
        return false;
    }

    /**
     * Sets the ad id of the phone. Not possible while a trip is being recorded.
     *
     * @param adId ad id
     */
    public boolean setAdId(String adId) {
        // The ad id can be changed in any mode except recording. An exception from the engine also
        // results in false.
        if (getEngineMode() != DrivingEngine.ENGINE_MODE_RECORDING) {
            try {
                drivingEngine.setAdId(adId);
                return true;
            }catch (Exception ex){
                Logger.log(true, TAG, "setAdId", "Cannot set adId. Exception : " + ex.getMessage());
            }
        } else {
            NotificationUtils.writeLog("Cannot set adId, as trip is in progress \n", context);
            Logger.log(true, TAG, "setAdId", "Cannot set adId, as trip is in progress");
        }
        return false;
    }


    /**
     * This method returns the current mode of the driving engine
     *
     * @return engine mode
     */
    public int getEngineMode() {
        // Every call logs the mode, and the engine is asked twice: once for the log and once for
        // the return value.
        Logger.log(true, TAG, "getEngineMode",
                "Engine mode: " + drivingEngine.getEngineMode());
        return drivingEngine.getEngineMode();
    }

    /**
     * This method should be used to set sensor data provider object set up by the client.
     * It can only be set while the engine is shut down.
     *
     * @param customSensorDataProvider custom sensor provider object set up by the client
     * @return true if custom sensor data provider object is set successfully, false otherwise
     */
    public boolean setSensorProvider(ISensorProvider customSensorDataProvider) {

        Logger.log(TAG, "setSensorProvider");
        // The provider can be replaced only while the engine is shut down, so it must be set
        // before startEngine or after shutdownEngine. Otherwise ENGINE_NOT_IN_SHUTDOWN_MODE is
        // reported.
        if (getEngineMode() != DrivingEngine.ENGINE_MODE_SHUTDOWN) {
            ErrorReporter.getInstance().report(
                    new DEMError("ErrorInSensorDataProvider", CoreEngineError.ErrorCode.ENGINE_NOT_IN_SHUTDOWN_MODE,
                            "Sensor provider could be set only in engine shutdown mode. Invoke this API before startEngine()"));
            return false;
        }
        // A null provider is refused with INVALID_SENSOR_PROVIDER, and the engine's current
        // provider stays in place.
        if (customSensorDataProvider != null) {
            drivingEngine.setSensorProvider(customSensorDataProvider);
        } else {
            ErrorReporter.getInstance().report(new
                    DEMError("ErrorInSensorDataProvider", CoreEngineError.ErrorCode.INVALID_SENSOR_PROVIDER,
                    "Unable to set sensor provider as a 'null'"));
            NotificationUtils.writeLog("Unable to set sensor provider as a 'null'", context);
            return false;
        }
        return true;
    }

    /**
     * Sets an object of a class which implements {@link IDrivingEngineDataExchange}
     * to exchange data with the DrivingEngine SDK.
     */
    public boolean setDataExchangeReceiver(IDrivingEngineDataExchange receiver) {
        Logger.log(TAG, "setDataExchangeReceiver");

        // A null receiver is refused and the engine keeps its current one.
        if (receiver != null) {
            drivingEngine.setDataExchangeReceiver(receiver);
            Logger.log(true, TAG, "setDataExchangeReceiver",
                    "");
            return true;
        } else {
            Logger.log(TAG, "setDataExchangeReceiver",
                    "setDataExchangeReceiver == null");
            return false;
        }
    }

    /**
     * Requests the driving engine logs, delivered to the given receiver.
     */
    public void requestDrivingEngineLogs(IDrivingEngineLogReceiver receiver) {
        Logger.log(true, TAG, "requestDrivingEngineLogs", "");
        // Both the receiver and the engine must be present. Otherwise only a log line is written
        // and the receiver is never called.
        if (receiver != null && drivingEngine != null) {
            drivingEngine.requestDrivingEngineLogs(receiver);
            return;
        }
        Logger.log(true, TAG, "requestDrivingEngineLogs", "drivingEngineLogReceiver is null!!!");
    }



    /**
     * Register for receiving phone handling events callbacks from Driving Engine SDK.
     *
     * @param phoneEventMask bit mask of the phone handling events to receive
     */

    public void registerForPhoneHandlingEvents(int phoneEventMask) {
        Logger.log(true, TAG, "registerForPhoneHandlingEvents",
                "registerForPhoneHandlingEvents is called. phoneEventMask is :" + phoneEventMask);
        // The mask is forwarded unchanged. unregisterForPhoneHandlingEvents clears it through its
        // own engine call, not through a zero mask.
        drivingEngine.registerForPhoneHandlingEvents(phoneEventMask);
    }

    /**
     * Stop receiving phone handling event callbacks from Driving Engine SDK.
     *
     */

    public void unregisterForPhoneHandlingEvents() {
        Logger.log(true, TAG, "unRegisterForEventCapture", ""
                + "");
        drivingEngine.unregisterForPhoneHandlingEvents();
    }

    /**
     * Get driving engine notification listener.
     *
     * @return the listener that has been set
     */
    public IDrivingEngineNotifier getDrivingEngineNotifierListener() {
        return drivingEngineNotifier;
    }

    /**
     * Set driving engine notification listener.
     *
     * @param listener listener to set, may be null
     */
    public void setDrivingEngineNotifierListener(IDrivingEngineNotifier listener) {

        // Null is stored as well, so passing null clears the listener returned by
        // getDrivingEngineNotifierListener.
        if(listener == null) {
            Logger.log(true,TAG,"setDrivingEngineNotifierListener","Listener is null");
        }

        drivingEngineNotifier = listener;
        Logger.log(true,TAG,"setDrivingEngineNotifierListener","Listener set");
    }
    /**
     * Sets the customer id, app id and app version. When any of them or the build version
     * changed, the stored internal configurations are reset.
     * @param customerID customer identifier
     * @param appID is your specific app identifier
     */
    public void setCustomerAppInfo(String customerID,
                                   String appID,
                                   String appVersion) {


        // A null or empty value stops the call without changing the stored details or any
        // configuration.
        if (TextUtils.isEmpty(customerID) || TextUtils.isEmpty(appID) || TextUtils.isEmpty(appVersion)) {
            Logger.log(TAG, "setCustomerAppInfo",
                    "Returning.Values null or empty.CustomerId : " + customerID + "AppId : "
                            + appID + "AppVersion : "
                            + appVersion);
            return;
        }

        // The ids and app version are compared ignoring case, and the build version exactly.
        // Example: stored abc, app1, 1.2 with an unchanged build, called with ABC, app1, 1.2,
        // changes nothing; a call with 1.3, or a new build, runs the reset below. If a stored
        // getter returns null, equalsIgnoreCase gives false and the reset runs.
        if(!(customerID.equalsIgnoreCase(DEMDrivingEngineManager.clientDetails.getCustomerId()) &&
                (appID.equalsIgnoreCase(DEMDrivingEngineManager.clientDetails.getAppId())) &&
                (appVersion.equalsIgnoreCase(DEMDrivingEngineManager.clientDetails.getAppVersion())) &&
                        NotificationUtils.getBuildVersion().equals(DataStore.getStoredBuildVersion(context)))) {

            clientDetails.setCustomerAppInfo(customerID, appID, appVersion);
            // Storing the current build version makes the next call with the same details skip the
            // reset.
            DataStore.setStoredBuildVersion(context, NotificationUtils.getBuildVersion());
            NotificationUtils.writeLog("Setting customerId as " + customerID + ", appId as "
                            + appID + " and appVersion as " + appVersion + "\n"
                    , context);
            Logger.log(TAG, "setCustomerAppInfo",
                    "Setting customerId as " + customerID + ", appId as "
                            + appID + " and appVersion as " + appVersion);

            // Reset SharedPreferences of SDK
            CoreConfigurationStore.save(context, new CoreConfiguration(), false);
            // Together with the core store on the line above, seven configuration stores are
            // overwritten with freshly constructed default objects.
            CollisionConfigurationStore.save(context, new CollisionConfiguration());
            DetectionConfigurationStore.save(context, new DetectionConfiguration());
            RecordingConfigurationStore.INSTANCE.save(context, new RecordingConfiguration());
            HeartbeatConfigurationStore.INSTANCE.save(context, new HeartbeatConfiguration());
            BehaviorConfigurationStore.INSTANCE.save(context, new BehaviorConfiguration());
            RemoteConfigurationStore.save(context, new RemoteConfiguration());

            // Fetch and update times go back to 0 together with the store reset.
            DataStore.setConfigurationFetchTime(context, 0L);
            DataStore.setConfigurationUpdateTime(context, 0L);

        }
    }

    /**
     * This method sets a reference string as provided by client.
     *
     * @param refData : client supplied information
     */
    public void setReferenceData(String refData) {
        try {
            // A null value is ignored and keeps the earlier reference data, while an empty string
            // is stored.
            if (refData != null) {
                DEMDrivingEngineManager.clientDetails.setReferenceData(refData);
                Logger.log(TAG, "setReferenceData", "Saving referenceData to shared prefs" + refData);
            }
        } catch (Exception ex) {
            Logger.log(true, TAG, "setReferenceData", "Exception: " + ex.getMessage());
        }
    }

    /**
     * Save the current SDK configuration as JSON to a file.
     *
     * @param directoryPath: Foldername(Directory) where you want to save configuration data.
     * @param fileName:      Name of file where configuration data to be saved. Its extension is
     *                       replaced by .json
     * @return <code>true</code> on success. <code>false</code>otherwise.
     */
    public boolean saveConfigurationToFile(String directoryPath,
                                           String fileName) {
        Logger.log(true, TAG, "saveConfigurationToFile",
                "saveConfigurationToFile has been called");
        try {
            // A null or blank directory or file name reports error 20001 and returns false before
            // any file is touched.
            if ((directoryPath == null) || directoryPath.trim().length() == 0
                    || (fileName == null) || fileName.trim().length() == 0) {
                Logger.log(true, TAG, "saveConfigurationToFile",
                        "Directory path or filename is empty");
                ErrorReporter
                        .getInstance()
                        .report(
                                new DEMError(
                                        "ErrorFileOperation",
                                        20001,
                                        "Invalid file path or name"));
                return false;
            }

            // Example: directory d and file name settings.txt give the path d, then the platform
            // separator, then settings.json.
            fileName = removeFileExtensionsAndAppendJsonExtension(fileName);
            String sourceFilePath = directoryPath + File.separator + fileName;

            // The current configuration is converted to JSON and written through FileHandler. Any
            // exception from conversion or writing returns false.
            String config = JsonConverter.toJson(ConfigurationManager.getConfiguration());
            FileHandler configFileUtil = FileHandler.forPath(sourceFilePath);
            configFileUtil.write(config, false);

        } catch (Exception e) {
            Logger.log(true, TAG, "saveConfigurationToFile",
                    "Exception: " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Static Inner Class giving access to the Client Details Singleton Instance
     */
    public static class ClientDetailsHolder {
        /**
         * Returns the static shared object itself and logs each call. Changes made through it are
         * seen by every manager method.
         */
        public static ClientDetails getClientDetails() {
            Logger.log(TAG, "getClientDetails", "method invoked");
            return DEMDrivingEngineManager.clientDetails;
        }
    }

    /**
     * Keeps everything before the last dot and appends .json; null or blank input gives
     * SDKConfiguration.json. Examples: report.txt becomes report.json, a.b.txt becomes a.b.json
     * and notes becomes notes.json. .hidden leaves an empty name, which falls back to
     * SDKConfiguration.json.
     */
    public final String removeFileExtensionsAndAppendJsonExtension(String sourceFileName) {
        final StringBuilder renamedFileName = new StringBuilder("SDKConfiguration.json");

        try {
            if (sourceFileName != null && sourceFileName.trim().length() > 0) {
                // The default name is cleared only once a non-blank name has been given.
                renamedFileName.setLength(0);
                //Remove File extensions
                int index = sourceFileName.lastIndexOf(".");
                renamedFileName.append((index == -1) ? sourceFileName : sourceFileName.substring(0, index));

                if (renamedFileName.length() == 0) {
                    renamedFileName.append("SDKConfiguration.json");
                } else {
                    renamedFileName.append(".json");
                }
            }
        } catch (Exception e) {
            Logger.log(true, TAG, "removeFileExtensionsAndAppendJsonExtension", "Exception: " + e.getMessage());
        }
        return renamedFileName.toString();
    }

    /**
     * Callback set that setPhoneHandlingEventListener forwards to the engine. It has one method
     * per phone handling event, and each method receives the event details.
     */
    public interface PhoneHandlingEventListener {
        void onIncomingCallConnected(CoreEngineEventInfo eventInfo);

        void onIncomingCallDisconnected(CoreEngineEventInfo eventInfo);

        void onOutgoingCallDisconnected(CoreEngineEventInfo eventInfo);

        void onOutgoingCallPlaced(CoreEngineEventInfo eventInfo);

        void onPhoneLockEvent(CoreEngineEventInfo eventInfo);

        void onPhoneMovementEvent(CoreEngineEventInfo eventInfo);

        void onPhoneUnLockEvent(CoreEngineEventInfo eventInfo);

        void onPhoneUsageEvent(CoreEngineEventInfo eventInfo);
    }

    /**
     * Callback set that setEventListener forwards to the engine. onTripRecordingStarted has two
     * overloads: one with no arguments that returns a String, and one that takes the trip
     * information and returns nothing. onRequestMetaData also returns a String.
     */
    public interface EventListener {
        void onAccelerationDetected(CoreEngineEventInfo eventInfo);

        void onBrakingDetected(CoreEngineEventInfo eventInfo);

        void onCollisionDetected(CoreEngineEventInfo eventInfo);

        void onEndOfSpeedingDetected(CoreEngineEventInfo eventInfo);

        void onError(DEMError error);

        void onEvent(CoreEngineEventInfo eventInfo);

        void onGpsAccuracyChangeDetected(int accuracyLevel);

        void onInterruptedTripFound(CoreEngineTripInfo tripInfo);

        void onInvalidTripRecordingStopped(CoreEngineTripInfo tripInfo);

        String onRequestMetaData();

        void onSpeedingDetected(CoreEngineEventInfo eventInfo);

        void onStartOfSpeedingDetected(CoreEngineEventInfo eventInfo);

        void onTripInformationSaved(CoreEngineTripInfo tripInfo, boolean isSaved);

        void onTripRecordingResumed(String tripId);

        String onTripRecordingStarted();

        void onTripRecordingStarted(CoreEngineTripInfo tripInfo);

        void onTripRecordingStopped();
    }

}
