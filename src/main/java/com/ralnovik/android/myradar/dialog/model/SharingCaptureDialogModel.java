/*
 * Dialog model "sharing_capture" (Integer.MAX_VALUE, NORMAL size) that also carries an enabled
 * flag. The flag is fixed at construction and read through getEnabled().
 */
package com.ralnovik.android.myradar.dialog.model;

public final class SharingCaptureDialogModel extends DialogModel {
  public final boolean enabled;

  public SharingCaptureDialogModel(boolean enabled) {
    super("sharing_capture", Integer.MAX_VALUE, DialogSize.NORMAL);
    this.enabled = enabled;
  }

  public final boolean getEnabled() {
    return enabled;
  }
}
