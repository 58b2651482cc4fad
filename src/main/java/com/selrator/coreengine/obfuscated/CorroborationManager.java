/*
 * Buffers filtered GPS fixes and, once a collision window opens, hands a callback the fixes from
 * before and after it. Fixes arrive through the listener that startGpsCorroboration registers and
 * go into a rolling list. startCorroboration snapshots that list, starts routing new fixes into a
 * second list and schedules a task 90000 ms later. The task rebases both lists against the window
 * start, passes them with the optional accelerometer trail to the callback, then clears all state
 * so another window can open. The listener, the timer task and startCorroboration use the
 * manager's monitor as their shared lock.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Collects GPS locations for a short period after a collision to provide extra data for corroboration.
 * GPS location collection needs to be started with startGpsCorroboration.
 *
 */
public class CorroborationManager {
    private EventLogger logger;
    private CorroborationFilter locationFilter;
    private DataSource dataSource;
    private SensorDataProcessor locationProvider;
    private Timer timer;
    private final CorroborationCallback callback;
    /**
     * True only between startCorroboration and the timer task; while it is set, each accepted fix
     * is also copied into corroboratingLocations.
     */
    private boolean corroborating;

    /**
     * Rolling list of accepted fixes, trimmed from the front in onUpdate.
     */
    private List<GpsLocation> locations = new ArrayList<>();
    /**
     * Snapshot of the rolling list taken when a window opens; it becomes gpsBefore.
     */
    private List<GpsLocation> recentLocations = new ArrayList<>();
    /**
     * Fixes accepted while the window is open; they become gpsAfter.
     */
    private List<GpsLocation> corroboratingLocations = new ArrayList<>();
    /**
     * Stops a second startCorroboration from opening another window until resetState clears it.
     */
    private boolean started = false;

    private SensorDataProcessor.Listener<GpsLocation> locationListener = new SensorDataProcessor.Listener<GpsLocation>() {
        @Override
        public void onUpdate(GpsLocation location) {
            // The speed test is written as !(speed >= 0), so a NaN speed is rejected along with
            // negative ones.
            if (locationFilter.shouldIgnore(location, logger) || !(location.getSpeed() >= 0.0f)) {
                if (logger != null) logger.logEvent("CollisionTag CCB_MGR", "onUpdate", "low accuracy location ignored");
                return;
            }

            synchronized (CorroborationManager.this) {
            locations.add(location);

            if (corroborating) corroboratingLocations.add(location);

            // Drops at most one fix per update. With the oldest fix at 0 and a new fix at 60001,
            // the oldest goes; a wider span left after a long gap shrinks by one fix per later
            // update.
            if ((location.getTimestamp() - locations.get(0).getTimestamp()) > 60000) {
                locations.remove(0);
            }
            }
        }
    };

    public interface CorroborationCallback {
        void onCorroborated(TripSession session, List<AccelerometerReading> accel, List<GpsLocation> gpsBefore, List<GpsLocation> gpsAfter);
    }

    /**
     * @param callback consumes the GPS data
     * @param dataSource Data provider.
     * @param logger Event logger.
     * @param locationProvider Location provider.
     */
    public CorroborationManager(CorroborationCallback callback, DataSource dataSource, EventLogger logger, SensorDataProcessor locationProvider) {
        this.logger = logger;
        this.dataSource = dataSource;
        this.locationProvider = locationProvider;
        this.callback = callback;

        locationFilter = new CorroborationFilter();
    }

    private void clearLocations() {
        resetState();
        if (locations != null) locations.clear();
    }

    /**
     * Stops listener updates and wipes every buffer and any pending timer; collection resumes only
     * after startGpsCorroboration registers the listener again.
     */
    public boolean startCollection() {
        locationProvider.unregisterFromLocationUpdates(locationListener);
        clearLocations();
        return true;
    }

    /**
     * Subtracts numSecondsBase from each fix's own timestamp, so the fix objects in the source
     * list change too, and returns a new list holding them; for example, a fix at 1000500 with
     * base 1000000 becomes 500. An exception is logged, and the fixes rebased so far are returned.
     */
    private List<GpsLocation> rebaseTimestamps(List<GpsLocation> list, long numSecondsBase) {
        List<GpsLocation> result = new ArrayList<>();

        try {
            for (GpsLocation l : list) {
                l.setTimestamp(l.getTimestamp() - numSecondsBase);
                result.add(l);
            }
        } catch (Exception e) {
            if (logger != null) logger.logEntry(true, "CollisionTag CCB_MGR","getSignificantLocationList","Exception = " + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Cancels the timer from whichever thread calls it, including the timer's own task, and clears
     * both window lists; only clearLocations also clears the rolling list.
     */
    private void resetState() {
        corroborating = false;
        started = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (recentLocations != null) recentLocations.clear();
        if (corroboratingLocations != null) corroboratingLocations.clear();
    }

    /**
     * Starts collecting GPS samples.
     */
    public boolean startGpsCorroboration() {
        DebugLog.log("CorroborationManager", "startCollisionGPSCorroboration");
        locationProvider.registerForLocationUpdates(locationListener);
        return false;
    }

    /**
     * Starts the corroboration window and schedules delivery of the collected data.
     */
    public synchronized void startCorroboration(TripSession session, TrailProvider trailProvider) {
        if (!started) {
            // Wall-clock time when the window opens; the task later uses it as the zero point for
            // both lists.
            final long gpsCorroborationEndTime = System.currentTimeMillis();
            started = true;
            corroborating = true;
            corroboratingLocations.clear();
            recentLocations.clear();
            // Copies the rolling list, so fixes that keep arriving in locations do not change the
            // before set.
            recentLocations.addAll(locations);

            scheduleCorroboration(session, trailProvider, gpsCorroborationEndTime);
        }
    }

    private void scheduleCorroboration(TripSession session, TrailProvider trailProvider, long gpsCorroborationEndTime) {
        if (logger != null) logger.logEntry(true, "CollisionTag CCB_MGR","startTrailCorroboration","scheduling timer task for 90 seconds gpsCorroborationEndTime = " + gpsCorroborationEndTime);
        // timer task to get back gathered data
        if (timer == null)
            timer = new Timer();

        // The trail starts now and is read back when the task fires; with no trail provider the
        // callback gets null for accel.
        if (trailProvider != null) {
            trailProvider.startTrail(session);
        }

        // Fires once, 90000 ms later, on the timer's thread, and takes the manager's lock so it
        // cannot interleave with onUpdate.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (CorroborationManager.this) {
                corroborating = false;

                List<AccelerometerReading> accel = trailProvider != null ? trailProvider.getTrail() : null;
                List<GpsLocation> locationsAfter = rebaseTimestamps(corroboratingLocations, gpsCorroborationEndTime);
                List<GpsLocation> locationsBefore = rebaseTimestamps(recentLocations, gpsCorroborationEndTime);

                // The callback runs on the timer thread while the lock is held, so fixes arriving
                // meanwhile wait. The lists it gets are fresh ArrayLists, so the clearing below
                // does not empty them.
                callback.onCorroborated(session, accel, locationsBefore, locationsAfter);

                // reset; the rolling list now holds only rebased fixes, so it is cleared as well
                clearLocations();
                }
            }
        }, 90000);
    }
}
