package com.ralnovik.android.myradar.dialog.model;

import com.ralnovik.android.myradarpro.R;

public final class NoLocationNotificationDialogModel extends IndexedDialogModel {
  public NoLocationNotificationDialogModel() {
    // Pairs R.string.noLocationNotification with its id; the arguments are fixed.
    super(R.string.noLocationNotification, "nolocation_notification");
  }
}
