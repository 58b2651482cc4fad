/*
 * Declares suspending airport lookups: one airport by a code, the nearest airports to a latitude
 * and longitude weighted by a ratio, and the nearest airports to an Android Location.
 */
package com.ralnovik.android.myradar.database.dao;

import app.airport.Airport;

import android.location.Location;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface AirportDao {
    Object findByCode(String code, Continuation<? super Airport> continuation);

    Object findNearestToCoordinates(double latitude, double longitude, double latToLongRatio, Continuation<? super List<Airport>> continuation);

    Object findNearestToLocation(Location location, Continuation<? super List<Airport>> continuation);

    /**
     * Static holder that lets implementations reach findNearestToLocation's shared body with the
     * DAO passed explicitly.
     */
    abstract class DefaultImpls {
        // Delegates to the interface's default implementation.
        public static Object findNearestToLocation(AirportDao airportDao, Location location, Continuation<? super List<Airport>> continuation) {
            return AirportDao$_CC.findNearestToLocation(airportDao, location, continuation);
        }
    }
}
