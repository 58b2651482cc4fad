/*
 * Holds a single long preference key named tracked_flight_arrival_time, built once at class load
 * and returned by the getter.
 */
package com.ralnovik.android.myradar.aviation.viewmodel;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public abstract class ArrivalTimePrefKeys {
  public static final PrefKey.LongKey arrivalTimeKey = PrefKeyFactory.longKey("tracked_flight_arrival_time");

  public static final PrefKey.LongKey getArrivalTimeKey() {
    return arrivalTimeKey;
  }
}
