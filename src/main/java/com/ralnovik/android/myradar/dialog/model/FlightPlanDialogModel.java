/*
 * Fixed dialog model: id "flight_plan", Integer.MAX_VALUE, NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class FlightPlanDialogModel extends DialogModel {
  public FlightPlanDialogModel() {
    super("flight_plan", Integer.MAX_VALUE, DialogSize.NORMAL);
  }
}
