/*
 * Fixed dialog model: id "play_services_update", second argument 1, NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class PlayServicesUpdateDialogModel extends DialogModel {
  public PlayServicesUpdateDialogModel() {
    super("play_services_update", 1, DialogSize.NORMAL);
  }
}
