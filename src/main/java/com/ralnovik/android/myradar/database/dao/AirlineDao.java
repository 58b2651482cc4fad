/*
 * Suspending lookups of a single airline by its IATA or ICAO code, each completing through a
 * Continuation.
 */
package com.ralnovik.android.myradar.database.dao;

import app.airport.Airline;

import kotlin.coroutines.Continuation;

public interface AirlineDao {
    Object findByIata(String iata, Continuation<? super Airline> continuation);

    Object findByIcao(String icao, Continuation<? super Airline> continuation);
}
