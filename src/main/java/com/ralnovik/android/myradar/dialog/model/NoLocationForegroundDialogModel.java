package com.ralnovik.android.myradar.dialog.model;

import com.ralnovik.android.myradarpro.R;

public final class NoLocationForegroundDialogModel extends IndexedDialogModel {
  public NoLocationForegroundDialogModel() {
    // Pairs R.string.noLocationForeground with its id; the arguments are fixed.
    super(R.string.noLocationForeground, "nolocation_foreground");
  }
}
