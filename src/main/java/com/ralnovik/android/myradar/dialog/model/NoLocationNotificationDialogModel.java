package com.ralnovik.android.myradar.dialog.model;

import res.DialogResources;

public final class NoLocationNotificationDialogModel extends IndexedDialogModel {
  public NoLocationNotificationDialogModel() {
    // Pairs DialogResources.noLocationNotification with its id; the arguments are fixed.
    super(DialogResources.noLocationNotification, "nolocation_notification", null);
  }
}
