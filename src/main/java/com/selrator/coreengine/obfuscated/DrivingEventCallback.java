/*
 * Receives engine output: each location fix, trip events with start and end notices, and session
 * summaries plus updates carrying an end flag.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.drivingenginekernel.beans.TripEvent2;
import com.selrator.drivingenginekernel.beans.TripSummary2;

public interface DrivingEventCallback {
    void onLocation(GpsLocation l);
    void onEvent(TripEvent2 e);
    void onSession(TripSummary2 ts);
    void onSessionUpdate(TripSummary2 ts, boolean end);
    void onEventStart(TripEvent2 e);
    void onEventEnd(TripEvent2 e);
}
