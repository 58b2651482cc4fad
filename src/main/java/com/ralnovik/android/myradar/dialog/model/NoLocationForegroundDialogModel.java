package com.ralnovik.android.myradar.dialog.model;

import res.DialogResources;

public final class NoLocationForegroundDialogModel extends IndexedDialogModel {
  public NoLocationForegroundDialogModel() {
    // Pairs DialogResources.noLocationForeground with its id; the arguments are fixed.
    super(DialogResources.noLocationForeground, "nolocation_foreground", null);
  }
}
