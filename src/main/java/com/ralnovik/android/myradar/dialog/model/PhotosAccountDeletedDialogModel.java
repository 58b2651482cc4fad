/*
 * Fixed dialog model for id "photos_account_account_deleted_dialog", with Integer.MAX_VALUE and
 * NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class PhotosAccountDeletedDialogModel extends DialogModel {
  public PhotosAccountDeletedDialogModel() {
    super("photos_account_account_deleted_dialog", Integer.MAX_VALUE, DialogSize.NORMAL);
  }
}
