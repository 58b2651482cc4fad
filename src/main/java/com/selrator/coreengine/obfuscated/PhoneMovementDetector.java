/*
 * Turns changes in the gravity vector into phone-movement records of type 103. startProcessing
 * reads the angle threshold and registers the gravity listener, which throttles readings and
 * passes some of them to checkAngleChange to compare with a reference vector. Each movement over
 * the threshold opens or extends the current record using the latest fix from onLocationUpdate and
 * restarts a timeout, so a record is pushed once no movement occurs for the configured window.
 * pushEvent fills the end fields, stores the record and may forward it to the engine's customer
 * listener. stopProcessing flushes a pending record before stopping.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.remoteconfig.beans.Event;
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneMovementEventConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class receives the SensorReading and computes the phone orientation change; if the angle change exceeds the configured angle
 * threshold, a phone movement event is created and pushed.
 */
public class PhoneMovementDetector extends BaseEventProcessor {

    private final Context context;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Record being built; it stays set after a push and is replaced when the next movement finds
     * no timer.
     */
    private EventRecord currentEvent;


    private LocationEvent locationSource; //current location event
    /**
     * pushEvent needs this to be non-null and sets it to null, so the same record cannot be pushed
     * twice.
     */
    private LocationEvent lastLocationSource = null;  //location during the last movement

    /**
     * Wall-clock ms of the last movement; minus eventStartTime it gives the record's duration.
     */
    private long lastMovementTime = 0L;
    private long eventStartTime = 0L;
    /**
     * Set to wall-clock ms in startProcessing, then replaced on the first reading by a
     * reading-timestamp threshold used for throttling.
     */
    private long startTime;
    private float distanceTravelled = 0.0f;

    /**
     * Angle in radians that a gravity change must exceed; it stays 0 when the config is missing,
     * so any measurable change then counts.
     */
    private double angleThreshold = 0;
    private Boolean sensorActive = false;
    private boolean running = false;

    /**
     * Reference gravity vector; it moves only when a movement is recorded, so slow drift adds up
     * against the same reference.
     */
    double lastX,lastY,lastZ;

    public PhoneMovementDetector(EventContext dispatcher, String type, Context context) {
        super(dispatcher, type, context);
        this.context = context;
    }

    /**
     *  @brief receives the Gravity Sensor readings.
     */
    private final SensorCallbacks.SensorCallback<SensorReading> sensorListener = new SensorCallbacks.SensorCallback<SensorReading>() {
        @Override
        public void onSensorUpdate(SensorReading reading) {

            // The first reading after start or stop only sets the reference vector and the
            // throttle; no angle is checked for it.
            if (!sensorActive) {
                sensorActive = true;
                Logger.logInfo(true, "PME_PROC", "sensorListener", "PhoneMovementEvent Gravitometer data received ");
                CommonUtils.appendDebugLog("DistractedDrivingTag: PhoneMovementEvent Gravitometer data received \n", context);
                lastX = reading.getX();
                lastY = reading.getY();
                lastZ = reading.getZ();

                startTime = (reading.getTimestamp() + 950000000L);
            } else {
                // Only readings whose timestamp passes the threshold are checked. Each check moves
                // the threshold 950000000 timestamp units beyond that reading.
                if (reading.getTimestamp() > startTime) {
                    startTime = (reading.getTimestamp() + 950000000L);
                    checkAngleChange(reading);
                }
            }
        }
    };

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void startProcessing() {
        Logger.logInfo(true, "PME_PROC", "startProcessing", " Start of startProcessing ");

        PhoneMovementEventConfig config = EventConfigRepository.getConfig("phoneMovement", PhoneMovementEventConfig.class);
        if (config != null) {
            angleThreshold = config.getAngleChangeRadians();
        }
        else {
            Logger.logError(true, "PME_PROC", "startProcessing", "Invalid config for phone movement event.");
        }

        startTime =System.currentTimeMillis();
        running = true;

        //request
        SensorRegistry.getInstance(appContext).registerGravityListener(sensorListener, CommonUtils.getSensorSamplingRate(context));
        Logger.logInfo(true, "PME_PROC", "startProcessing", "PhoneMovementEvent Gravitometer data requested ");
        CommonUtils.appendDebugLog("DistractedDrivingTag: PhoneMovementEvent Gravitometer data requested \n", context);
    }

    @Override
    public void onLocationUpdate(LocationEvent xLocationEvent) {

        // Only stored here; the newest fix is read when a movement is recorded.
        locationSource= xLocationEvent;
    }

    @Override
    public void stopProcessing() {
        sensorActive = false;
        SensorRegistry.getInstance(appContext).unregisterGravityListener(sensorListener);
        EventRecord currEvent = currentEvent;
        if(currEvent!=null){
            pushEvent(currEvent); //for any pending events, while running is still true
        }
        // Cleared after the flush, so a timeout task that fires later pushes nothing.
        running = false;
        currentEvent = null;
        reset();
    }


    // Cancel Timer of Event Processor
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void recordMovement() {

        // No timer means no record is open, so a new one starts here; otherwise the open record is
        // extended.
        if (timer == null) {

            Logger.logInfo(true, "PME_PROC", "setMovementEventStartData", "A customer phone movement event was initiated ");
            CommonUtils.appendDebugLog("DistractedDrivingTag: A customer phone movement event was initiated \n", context);
            if (currentEvent != null)
                currentEvent = null;


            currentEvent = new EventRecord();
            currentEvent.setEventType(103);
            currentEvent.setStartTime(System.currentTimeMillis());
            // locationSource must already be set by onLocationUpdate. Otherwise this throws,
            // checkAngleChange logs it, and no timeout is scheduled.
            currentEvent.setMaxSpeed(String.valueOf(locationSource.getSpeed()));
            eventStartTime = System.currentTimeMillis();
            currentEvent.setStartLocation(locationSource.getLocation().getLatitude() + "," + locationSource.getLocation().getLongitude());
            lastLocationSource = locationSource;
            lastMovementTime = System.currentTimeMillis();
            distanceTravelled = 0.0f;

        }
        else {
            // Max speed is kept as a string and parsed back for the comparison; a stored "12.5" is
            // replaced by a fix at 14.0.
            if ((locationSource.getSpeed()!=null) && (locationSource.getSpeed() > Float.parseFloat(currentEvent.getMaxSpeed())))
                currentEvent.setMaxSpeed(String.valueOf(locationSource.getSpeed()));

            // Adds the step from the previous movement's fix to the current one, so distance sums
            // movement positions rather than the full route.
            distanceTravelled += locationSource.getLocation().distanceTo(lastLocationSource.getLocation());
            lastLocationSource = locationSource;
            lastMovementTime = System.currentTimeMillis();
        }

        // Restarting the timeout on each movement ends the record a full window after the last
        // movement. With a 10 s window and movements at 0 s and 6 s, the push runs at 16 s and the
        // duration is 6000 ms.
        scheduleTimeout();
    }

    private void createTimeoutTask() {
        // Create a new time out task that pushes the current event.
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread and pushes whatever currentEvent holds at that
                // moment.
                pushEvent(currentEvent);
            }
        };
    }

    private void scheduleTimeout() {

        // timer is null after this, so the test below depends only on the config.
        cancelTimer();

        // Read the config; if the config is not ready no timeout is scheduled
        PhoneMovementEventConfig config = EventConfigRepository.getConfig("phoneMovement", PhoneMovementEventConfig.class);
        // With no config nothing is scheduled, so the next movement sees no timer and starts a new
        // record in place of this one.
        if ((timer == null) && (config != null)) {

            // Set time from config (which is in seconds) and convert to milli seconds
            long lTime = (long)(config.getTimeWindowSeconds() * 1000);

            // bind to a new timer
            this.timer = new Timer();

            // Create timer task and schedule timeout after config time window period from now
            // (which is the time of the last detected movement).
            createTimeoutTask();

            // Schedule the time object and schedule it to run based on the timeout period
            this.timer.schedule(timerTask, lTime);
        }
    }

    private void checkAngleChange(SensorReading reading) {
        try {
            double newX,newY,newZ;
            double dX;
            double magSensor,magSensorX;

            newX = reading.getX();
            newY = reading.getY();
            newZ = reading.getZ();

            // Dot product of the old and new vectors. Divided by both magnitudes and passed to
            // acos, it gives the angle between them; (0,0,9.8) to (0,9.8,0) gives pi/2, about
            // 1.571 rad.
            dX= lastX*newX+lastY*newY+lastZ*newZ;
            magSensor = Math.sqrt(newX*newX+newY*newY+newZ*newZ);
            magSensorX=Math.sqrt(lastX * lastX+lastY * lastY+lastZ * lastZ);

            // A zero-length vector, or rounding that puts the ratio just beyond ±1, makes acos
            // return NaN. NaN > threshold is false, so such readings record nothing.
            double dXY= Math.acos(dX/(magSensor*magSensorX));

            if(dXY>angleThreshold){

                // The record update and the move of the reference vector happen together under the
                // detector's lock.
                synchronized (this) {
                    recordMovement();

                    lastX = newX;
                    lastY = newY;
                    lastZ = newZ;
                }

            }
        } catch (Exception ex) {
            Logger.logInfo(true, "PME_PROC", "computeAngleChange", "  Exception -  " + ex.getLocalizedMessage());
        }

    }

    public void pushEvent(EventRecord eventRecord) {
        try {
            // Does nothing once stopProcessing has cleared running, including for a timeout task
            // that fires late.
            if(running) {
                // Cancelling here means the next movement starts a new record.
                cancelTimer();

                if (eventRecord != null && lastLocationSource != null) {
                    Logger.logInfo(true, "PME_PROC", "pushEvent", "A customer phone movement event was detected ");
                    CommonUtils.appendDebugLog("DistractedDrivingTag: A customer phone movement event was detected \n", context);
                    eventRecord.setTripId(tripId);
                    eventRecord.setTimeZoneOffset(CommonUtils.getTimeZoneOffset());
                    eventRecord.setDetectionMethod(1);
                    eventRecord.setEndTime(lastMovementTime);
                    eventRecord.setEndLocation(lastLocationSource.getLocation().getLatitude() + "," + lastLocationSource.getLocation().getLongitude());
                    eventRecord.setGpsAccuracy(CommonUtils.formatAccuracy(lastLocationSource.getLocation().getAccuracy()));
                    eventRecord.setStartReading("");
                    eventRecord.setEndReading("");
                    eventRecord.setSpeedChange(0f);
                    eventRecord.setDistance(CommonUtils.formatDistance(distanceTravelled));
                    // Wall-clock ms from the first to the last movement of the record, not to the
                    // time of the push.
                    eventRecord.setDuration((double) (lastMovementTime - eventStartTime));

                    addEvent(eventRecord); //add event

                    //post the event to Customer App.
                    CoreEngineEventInfo coreEventInfo = CommonUtils.toEventInfo(eventRecord);
                    if (CoreEngineManager.getInstance().getCoreEngineEventListener() != null) {
                        // Forwarded to the customer listener only when the phoneMovement config
                        // exists and is customer-enabled; addEvent has stored the record either
                        // way.
                        if (eventRecord.getEventType() == 103) {
                            Event phoneMovementConfig = EventConfigRepository.getEvent("phoneMovement");
                            if (phoneMovementConfig != null && phoneMovementConfig.getCustomerEnabled())
                                CoreEngineManager.getInstance().getCoreEngineEventListener().onEvent(coreEventInfo);
                            else
                                Logger.logDebug("PME_PROC", "pushEvent", "PhoneMovementEvent customer is not enabled and was not surfaced.");
                        }
                    }

                    Logger.logDebug("PME_PROC", "pushEvent", "addEvents called with Event Type" + eventRecord.getEventType() + "  StartTime= " + eventRecord.getStartTime() + " " +
                            "EndTime= " + eventRecord.getEndTime());

                    // Blocks another push of this record, such as the one from stopProcessing
                    // after a timeout has already pushed it.
                    lastLocationSource = null;
                }

            }
        } catch (Exception ex) {
            Logger.logInfo(true, "PME_PROC", "pushEvent", "Exception: " + ex.getLocalizedMessage());
        }
    }
}
