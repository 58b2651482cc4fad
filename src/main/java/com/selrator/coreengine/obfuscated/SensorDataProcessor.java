/*
 * Fans out sensor readings to registered listeners, with one list per sensor type, each guarded by
 * its own lock. Accelerometer, gyroscope and barometer readings first pass a SensorDelayFilter on
 * their timestamp. That filter exists only while the matching list has listeners: registering the
 * first listener creates it and removing the last clears it. Location readings are passed on
 * unfiltered. Dispatch calls listeners while holding the list's lock, so register and unregister
 * calls for that sensor wait until the loop ends.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class SensorDataProcessor {

    private final List<Listener<GpsLocation>> locationListeners = new ArrayList();

    private final List<Listener<AccelerometerReading>> accelerometerListeners = new ArrayList();

    private final List<Listener<SensorReading>> sensorReadingListeners = new ArrayList();

    private final List<Listener<GyroscopeReading>> gyroscopeListeners = new ArrayList();

    private final List<Listener<SensorSample2>> barometerListeners = new ArrayList();

    /**
     * One filter per sensor, shared by all its listeners; while it is null, the matching dispatch
     * drops every reading.
     */
    private SensorDelayFilter accelerometerFilter;

    private SensorDelayFilter gyroscopeFilter;

    private SensorDelayFilter barometerFilter;

    private final EventLogger eventLogger;

    /**
     * Callback for one sensor type; it runs on the dispatching thread while that sensor's list is
     * locked, and holds up other dispatches and registrations for that sensor until it returns.
     */
    public interface Listener<T> {
        void onUpdate(T t);
    }

    public SensorDataProcessor(EventLogger eventLogger) {
        this.eventLogger = eventLogger;
        // The logger is optional; every use checks it for null.
        if (eventLogger != null) {
            eventLogger.logDebug(true, "DR", "Constructor", "Creating new DataProcessor instance.");
        }
    }

    public void dispatchAccelerometer(AccelerometerReading accelerometerReading) {
        synchronized (this.accelerometerListeners) {
            SensorDelayFilter sensorDelayFilter = this.accelerometerFilter;
            if (sensorDelayFilter != null && accelerometerReading != null) {
                // Readings the filter rejects by timestamp reach no listener; accepted readings go
                // to every listener in registration order.
                if (sensorDelayFilter.shouldSkip(accelerometerReading.getTimestamp())) {
                    return;
                }
                for (Listener<AccelerometerReading> listener : this.accelerometerListeners) {
                    listener.onUpdate(accelerometerReading);
                }
            }
        }
    }

    public void dispatchBarometer(SensorSample2 sensorSample2) {
        synchronized (this.barometerListeners) {
            SensorDelayFilter sensorDelayFilter = this.barometerFilter;
            if (sensorDelayFilter != null && sensorSample2 != null) {
                // Barometer samples are filtered on getSensorTime, whereas accelerometer and
                // gyroscope readings use getTimestamp.
                if (sensorDelayFilter.shouldSkip(sensorSample2.getSensorTime())) {
                    return;
                }
                for (Listener<SensorSample2> listener : this.barometerListeners) {
                    listener.onUpdate(sensorSample2);
                }
            }
        }
    }

    public void dispatchGyroscope(GyroscopeReading gyroscopeReading) {
        synchronized (this.gyroscopeListeners) {
            SensorDelayFilter sensorDelayFilter = this.gyroscopeFilter;
            if (sensorDelayFilter != null && gyroscopeReading != null) {
                if (sensorDelayFilter.shouldSkip(gyroscopeReading.getTimestamp())) {
                    return;
                }
                for (Listener<GyroscopeReading> listener : this.gyroscopeListeners) {
                    listener.onUpdate(gyroscopeReading);
                }
            }
        }
    }

    /**
     * No filter and no null check here: every location, including null, goes to all location
     * listeners.
     */
    public void dispatchLocation(GpsLocation gpsLocation) {
        synchronized (this.locationListeners) {
            for (Listener<GpsLocation> listener : this.locationListeners) {
                listener.onUpdate(gpsLocation);
            }
        }
    }

    public void registerForAccelerometerUpdates(Listener<AccelerometerReading> listener) {
        synchronized (this.accelerometerListeners) {
            // ArrayList allows duplicates, so registering the same listener twice delivers each
            // reading to it twice, and one unregister removes only one copy.
            this.accelerometerListeners.add(listener);
            // Only the first registration creates a filter; later listeners share it and see the
            // same accepted readings.
            if (this.accelerometerListeners.size() == 1) {
                this.accelerometerFilter = new SensorDelayFilter(2E07);
            }
        }
        if (this.eventLogger != null) {
            this.eventLogger.logDebug(true, "DR", "registerForAccelerometerUpdates", "Listener size : " + this.accelerometerListeners.size());
        }
    }

    public void registerForBarometerUpdates(Listener<SensorSample2> listener) {
        synchronized (this.barometerListeners) {
            this.barometerListeners.add(listener);
            if (this.barometerListeners.size() == 1) {
                this.barometerFilter = new SensorDelayFilter(2E07);
            }
        }
        if (this.eventLogger != null) {
            this.eventLogger.logDebug(true, "DR", "registerForBarometerUpdates", "Listener size : " + this.barometerListeners.size());
        }
    }

    public void registerForGyroscopeUpdates(Listener<GyroscopeReading> listener) {
        synchronized (this.gyroscopeListeners) {
            this.gyroscopeListeners.add(listener);
            if (this.gyroscopeListeners.size() == 1) {
                this.gyroscopeFilter = new SensorDelayFilter(2E07);
            }
        }
        if (this.eventLogger != null) {
            this.eventLogger.logDebug(true, "DR", "registerForGyroscopeUpdates", "Listener size : " + this.gyroscopeListeners.size());
        }
    }

    public void registerForLocationUpdates(Listener<GpsLocation> listener) {
        synchronized (this.locationListeners) {
            this.locationListeners.add(listener);
        }
        if (this.eventLogger != null) {
            this.eventLogger.logDebug(true, "DR", "registerForLocationUpdates", "Listener size : " + this.locationListeners.size());
        }
    }

    public void unregisterFromAccelerometerUpdates(Listener<AccelerometerReading> listener) {
        synchronized (this.accelerometerListeners) {
            // remove drops the first matching copy; a listener that was never registered leaves
            // the list unchanged.
            this.accelerometerListeners.remove(listener);
        }
        // Once the list is empty the filter is discarded, so the next first registration gets a
        // new filter instance.
        if (this.accelerometerListeners.size() == 0) {
            this.accelerometerFilter = null;
        }
        if (this.eventLogger != null) {
            this.eventLogger.logDebug(true, "DR", "unregisterFromAccelerometerUpdates", "Listener size :" + this.accelerometerListeners.size());
        }
    }

    public void unregisterFromBarometerUpdates(Listener<SensorSample2> listener) {
        synchronized (this.barometerListeners) {
            this.barometerListeners.remove(listener);
        }
        if (this.barometerListeners.size() == 0) {
            this.barometerFilter = null;
        }
        if (this.eventLogger != null) {
            this.eventLogger.logDebug(true, "DR", "unregisterFromBarometerUpdates", "Listener size :" + this.barometerListeners.size());
        }
    }

    public void unregisterFromGyroscopeUpdates(Listener<GyroscopeReading> listener) {
        synchronized (this.gyroscopeListeners) {
            this.gyroscopeListeners.remove(listener);
        }
        if (this.gyroscopeListeners.size() == 0) {
            this.gyroscopeFilter = null;
        }
        if (this.eventLogger != null) {
            this.eventLogger.logDebug(true, "DR", "unregisterFromGyroscopeUpdates", "Listener size :" + this.gyroscopeListeners.size());
        }
    }

    public void unregisterFromLocationUpdates(Listener<GpsLocation> listener) {
        synchronized (this.locationListeners) {
            this.locationListeners.remove(listener);
        }
        if (this.eventLogger != null) {
            this.eventLogger.logDebug(true, "DR", "unRegisterFromLocationUpdates", "Listener size : " + this.locationListeners.size());
        }
    }
}
