/*
 * Fullscreen dialog model with id "location_search" and Integer.MAX_VALUE, passing no size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class LocationSearchDialogModel extends FullscreenDialogModel {
  public LocationSearchDialogModel() {
    super("location_search", Integer.MAX_VALUE);
  }
}
