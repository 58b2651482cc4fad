/*
 * Runs crash detection for a trip. start reads the crashDetection configuration, builds a
 * CollisionDetector and feeds it location, accelerometer, barometer and gyroscope readings from
 * SensorRegistry through the detector's sensor listener. The detector reports back through two
 * callbacks: detected collisions are mapped to event info and passed to the trip's collision
 * listener, and data-exchange records are enriched with trip, device and app details, turned into
 * a JSON payload and passed to the trip's data-exchange listener. stop detaches the sensors, and
 * the query methods read history and trips from the current detector.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.util.Pair;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.collision.CollisionConfiguration;
import com.selrator.coreengine.driving.TripCallbacks;
import com.selrator.coreengine.remoteconfig.beans.Event;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class CollisionDetectionManager {

    /**
     * Collects events across data exchanges; it is handed to CollisionMapper on each exchange and
     * read back by getEventNames.
     */
    private final EventCollector eventCollector;

    private final TripCallbacks tripCallbacks;

    /**
     * Counter threaded through CollisionMapper.processDataExchange: each call receives the current
     * value and this field stores the one returned, so numbering continues across exchanges for
     * the life of this manager.
     */
    private int exchangeCounter;

    /**
     * Process-wide copies of thresholds from the crashDetection configuration, written by start;
     * they stay 0 until the first start, and every later start overwrites them with its own
     * configuration.
     */
    public static float minSpeedStartMemsEvent = 0;
    public static float accelerationThreshold = 0;

    public static float gammaP = 0;

    /**
     * Detector's input listener, taken from the detector in start; it is null before then, so the
     * forwarding callbacks below drop readings until start has run.
     */
    private CollisionSensorListener sensorListener;

    private final Context context;

    private CollisionDetector collisionDetector;

    private final CollisionConfigStore configStore;

    /**
     * Each forwarding callback drops null readings and any reading that arrives while
     * sensorListener is null.
     */
    private final LocationUpdater.LocationListener2 locationListener = new LocationUpdater.LocationListener2() {
        @Override
        public void onLocationEvent(LocationEvent locationEvent) {
            if (CollisionDetectionManager.this.sensorListener != null && locationEvent != null) {
                CollisionDetectionManager.this.sensorListener.onLocationEvent(locationEvent);
            }
        }
    };

    private final SensorCallbacks.SensorCallback<AccelerometerReading> accelerometerListener = new SensorCallbacks.SensorCallback<AccelerometerReading>() {
        @Override
        public void onSensorUpdate(AccelerometerReading accelerometerReading) {
            if (CollisionDetectionManager.this.sensorListener != null && accelerometerReading != null) {
                CollisionDetectionManager.this.sensorListener.onAccelerometer(accelerometerReading);
            }
        }
    };

    private final SensorCallbacks.SensorCallback<GyroscopeReading> gyroscopeListener = new SensorCallbacks.SensorCallback<GyroscopeReading>() {
        @Override
        public void onSensorUpdate(GyroscopeReading gyroscopeReading) {
            if (CollisionDetectionManager.this.sensorListener != null && gyroscopeReading != null) {
                CollisionDetectionManager.this.sensorListener.onGyroscope(gyroscopeReading);
            }
        }
    };

    private final SensorCallbacks.SensorCallback<SensorSample2> barometerListener = new SensorCallbacks.SensorCallback<SensorSample2>() {
        @Override
        public void onSensorUpdate(SensorSample2 sensorSample2) {
            if (CollisionDetectionManager.this.sensorListener != null && sensorSample2 != null) {
                CollisionDetectionManager.this.sensorListener.onBarometer(sensorSample2);
            }
        }
    };

    private final CollisionDataExchangeListener dataExchangeListener = new CollisionDataExchangeListener() {
        @Override
        public void onCollisionDataExchange(CollisionExchangeData collisionExchangeData, String eventType, float confidence, long eventTime) {
            Pair result;
            try {
                // A missing crashDetection event counts as permission to upload; only an event
                // with payloadUpload false skips this branch and is logged below.
                Event event = RemoteConfigHolder.getEvent("crashDetection");
                if (event == null || event.getPayloadUpload()) {
                    // Without a trip listener to deliver to, or without data to send, the exchange
                    // is logged and dropped.
                    if (CollisionDetectionManager.this.tripCallbacks == null || CollisionDetectionManager.this.tripCallbacks.getDataExchangeListener() == null || collisionExchangeData == null) {
                        CoreLogger.info(true, "ColMng", "onReceiveCollisionDataExchange",
                                "DataExchangeReceiver = " + (CollisionDetectionManager.this.tripCallbacks == null || CollisionDetectionManager.this.tripCallbacks.getDataExchangeListener() == null ? "null" : "not null")
                                + " collisionExchangeData = " + (collisionExchangeData == null ? "null" : "not null"));
                        return;
                    }
                    TripData tripData = CollisionDetectionManager.this.tripCallbacks.getTripData();
                    // Trip id, start time and distance are attached only when trip data is
                    // available; otherwise the payload goes out without them.
                    if (tripData != null) {
                        collisionExchangeData.setTripId(tripData.getTripId());
                        collisionExchangeData.setStartTime(DateTimeUtil.format(tripData.getStartTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
                        collisionExchangeData.setTripDistance(tripData.getDistance());
                    } else {
                        CoreLogger.info(true, "ColMng", "onReceiveCollisionDataExchange", " tripSummary is null");
                    }
                    DataEnricher.addDeviceInfo(collisionExchangeData);
                    DataEnricher.addAppInfo(collisionExchangeData);
                    // The enriched object is serialized with Gson and reparsed as a JSONObject, so
                    // CollisionMapper works on its JSON field names; the returned pair holds the
                    // payload and the next counter value.
                    result = CollisionMapper.processDataExchange(CollisionDetectionManager.this.context, CollisionDetectionManager.this.eventCollector, CollisionDetectionManager.this.exchangeCounter, new JSONObject(new Gson().toJson(collisionExchangeData)), eventType, confidence, eventTime);
                    JSONObject payload = (JSONObject) result.first;
                    CollisionDetectionManager.this.exchangeCounter = ((Integer) result.second).intValue();
                    CoreLogger.info(true, "ColMng", "onReceiveCollisionDataExchange: " + eventType + ",con:" + confidence,
                            "mDataExchangeListener:" + CollisionDetectionManager.this.tripCallbacks.getDataExchangeListener());
                    // The payload is built and the counter advances even when the dataExchange
                    // setting is off; only the delivery to the client is skipped.
                    if (CoreConfigHolder.INSTANCE.getConfigurations().getDataExchange()) {
                        CollisionDetectionManager.this.tripCallbacks.getDataExchangeListener().onReceiveEventDataExchange(payload, eventType, 201, confidence);
                        return;
                    } else {
                        CoreLogger.info(true, "ColMng", "onReceiveCollisionDataExchange", "dataExchange is false, cannot send onReceiveCollisionDataExchange callback to client");
                        return;
                    }
                }
                CoreLogger.info(true, "ColMng", "onReceiveCollisionDataExchange", " CrashDetectionConfig = " + event + " , Payload upload =" + event.getPayloadUpload());
            } catch (Exception e) {
                CoreLogger.error(true, "ColMng", "onReceiveCollisionDataExchange", "Exception = " + e.getLocalizedMessage());
            }
        }
    };

    private final CollisionListener collisionListener = new CollisionListener() {
        @Override
        public void onCollisionDetected(CollisionData collisionData) {
            CoreLogger.info("ColMng", "onCollisionDetected");
            Event event = RemoteConfigHolder.getEvent("crashDetection");
            // Here a missing crashDetection event means collision callbacks are disabled, the
            // opposite of the data-exchange path; in that case the client is told through a log
            // message.
            if (event != null && event.getCustomerEnabled()) {
                // When enabled but the data, the trip callbacks or their listener are missing, the
                // collision is dropped without a log; a null mapping result is dropped as well.
                if (collisionData != null && CollisionDetectionManager.this.tripCallbacks != null && CollisionDetectionManager.this.tripCallbacks.getCollisionListener() != null) {
                    try {
                        CoreEngineEventInfo eventInfo = CollisionMapper.toEventInfo(collisionData);
                        if (eventInfo != null) {
                            CollisionDetectionManager.this.tripCallbacks.getCollisionListener().onEvent(eventInfo);
                        }
                    } catch (Exception e) {
                        CoreLogger.error(true, "ColMng", "onCollisionDetected", "Exception : " + e.getLocalizedMessage());
                    }
                }
                return;
            }
            CoreLogger.info(true, "ColMng", "onCollisionDetected", "Collision event callback is not enabled for customer \n");
            DeviceIdProvider.logToClient("Collision event callback is not enabled for customer \n", CollisionDetectionManager.this.context);
        }
    };

    public CollisionDetectionManager(Context context, TripCallbacks tripCallbacks) {
        this.context = context;
        this.tripCallbacks = tripCallbacks;
        this.eventCollector = new EventCollector();
        this.configStore = new CollisionConfigStore(context);
    }

    public void start(String str) {
        // start relies on a crashDetection configuration being available, since its getters are
        // called directly below; the string argument goes unchanged to CollisionDetector.start.
        CollisionConfiguration collisionConfiguration = RemoteConfigHolder.getConfiguration("crashDetection", CollisionConfiguration.class);
        this.collisionDetector = new CollisionDetector(collisionConfiguration, this.configStore);
        minSpeedStartMemsEvent = collisionConfiguration.getMinSpeedStartMemsEvent();
        accelerationThreshold = collisionConfiguration.getAccelerationMagnitudeThreshold();
        gammaP = collisionConfiguration.getGammaP();
        // The listener is fetched before the detector starts and before any sensor is registered,
        // so readings have a target from the first callback on.
        this.sensorListener = this.collisionDetector.getSensorListener();
        this.collisionDetector.setCollisionListener(this.collisionListener);
        this.collisionDetector.setDataExchangeListener(this.dataExchangeListener);
        this.collisionDetector.start(str);
        CoreLogger.info(true, "Collision ColMng", "startCollisionDetection", "CVer: " + this.collisionDetector.getVersion());
        // Sensors are attached only when the detector exposes a listener; otherwise the detector
        // runs without readings from this manager.
        if (this.sensorListener != null) {
            SensorRegistry instance = SensorRegistry.getInstance(this.context);
            instance.registerLocationListener(this.locationListener);
            // The same 40000 value is passed for accelerometer, barometer and gyroscope; location
            // registration takes no such argument.
            instance.registerAccelerometerListener(this.accelerometerListener, 40000);
            instance.registerBarometerListener(this.barometerListener, 40000);
            instance.registerGyroscopeListener(this.gyroscopeListener, 40000);
        }
    }

    /**
     * A no-op before start; after it, the detector is stopped first and then all four listeners
     * are removed. collisionDetector is kept, so the query methods still read from the stopped
     * detector.
     */
    public void stop() {
        CollisionDetector collisionDetector = this.collisionDetector;
        if (collisionDetector != null) {
            collisionDetector.stop();
            SensorRegistry instance = SensorRegistry.getInstance(this.context);
            instance.unregisterLocationListener(this.locationListener);
            instance.unregisterAccelerometerListener(this.accelerometerListener);
            instance.unregisterGyroscopeListener(this.gyroscopeListener);
            instance.unregisterBarometerListener(this.barometerListener);
        }
    }

    /**
     * Returns null, not an empty list, when no detector exists or it has no history; records that
     * CollisionMapper maps to null are left out, so the result can be shorter than the history.
     */
    public List<EventRecord> getTripHistory() {
        CollisionDetector collisionDetector = this.collisionDetector;
        if (collisionDetector != null) {
            List<CollisionRecord> tripHistory = collisionDetector.getTripHistory();
            if (tripHistory != null && tripHistory.size() > 0) {
                LinkedList linkedList = new LinkedList();
                for (CollisionRecord collisionRecord : tripHistory) {
                    EventRecord eventRecord = CollisionMapper.toEventRecord(collisionRecord);
                    if (eventRecord != null) {
                        linkedList.add(eventRecord);
                    }
                }
                return linkedList;
            }
            return null;
        }
        return null;
    }

    /**
     * Same shape as getTripHistory: null when there is no detector or no trips, and entries that
     * map to null are dropped.
     */
    public List<EventPayload> getTrips() {
        CollisionDetector collisionDetector = this.collisionDetector;
        if (collisionDetector != null) {
            List<TripEvent> trips = collisionDetector.getTrips();
            if (trips != null && trips.size() > 0) {
                LinkedList linkedList = new LinkedList();
                for (TripEvent tripEvent : trips) {
                    EventPayload eventPayload = CollisionMapper.toEventPayload(tripEvent);
                    if (eventPayload != null) {
                        linkedList.add(eventPayload);
                    }
                }
                return linkedList;
            }
            return null;
        }
        return null;
    }

    /**
     * Works before start, because the collector is created in the constructor.
     */
    public List<String> getEventNames() {
        return this.eventCollector.getEventNames();
    }

    /**
     * False until start has created a detector.
     */
    public boolean isDetecting() {
        CollisionDetector collisionDetector = this.collisionDetector;
        return collisionDetector != null && collisionDetector.isDetecting();
    }
}
