/*
 * Fixed dialog model with id "play_services_disabled", Integer.MAX_VALUE and NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class PlayServicesDisabledDialogModel extends DialogModel {
  public PlayServicesDisabledDialogModel() {
    super("play_services_disabled", Integer.MAX_VALUE, DialogSize.NORMAL);
  }
}
