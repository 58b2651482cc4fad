/*
 * Fixed dialog model: id "sharing_intro", Integer.MAX_VALUE, NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class SharingIntroDialogModel extends DialogModel {
  public SharingIntroDialogModel() {
    super("sharing_intro", Integer.MAX_VALUE, DialogSize.NORMAL);
  }
}
