package com.ralnovik.android.myradar.aviation.viewmodel;

public abstract class FlightPlanViewModelNameResolver implements lk.a_2 {
  public static String getName() {
    // The cast throws ClassCastException if jk.b_2.d returns anything other than a String.
    return (String) jk.b_2.d(FlightPlanViewModelClassName.getClassName());
  }
}
