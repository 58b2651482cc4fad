/*
 * Supplies the fully qualified FlightPlanViewModel class name as a fixed string.
 */
package com.ralnovik.android.myradar.aviation.viewmodel;

public abstract class FlightPlanViewModelClassName {
  public static String getClassName() {
    return "com.ralnovik.android.myradar.aviation.viewmodel.FlightPlanViewModel";
  }
}
