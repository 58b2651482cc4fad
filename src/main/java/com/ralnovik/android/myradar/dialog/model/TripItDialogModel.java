/*
 * Fixed dialog model: id "trip_it", Integer.MAX_VALUE, NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class TripItDialogModel extends DialogModel {
  public TripItDialogModel() {
    super("trip_it", Integer.MAX_VALUE, DialogSize.NORMAL);
  }
}
