package com.ralnovik.android.myradar.dialog.model;

public final class SharingIntroDialogModel extends DialogModel {
  public SharingIntroDialogModel() {
    super("sharing_intro", 0, null, 6, null);
  }
}
