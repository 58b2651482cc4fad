/*
 * Dialog model for "photos_add_photo_bottom_sheet_dialog" (Integer.MAX_VALUE, NORMAL size). A
 * shared INSTANCE is built when the class loads, but the public constructor still allows further
 * instances.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class PhotosAddPhotoBottomSheetDialogModel extends DialogModel {
  public static final PhotosAddPhotoBottomSheetDialogModel INSTANCE;

  static {
    INSTANCE = new PhotosAddPhotoBottomSheetDialogModel();
  }

  public PhotosAddPhotoBottomSheetDialogModel() {
    super("photos_add_photo_bottom_sheet_dialog", Integer.MAX_VALUE, DialogSize.NORMAL);
  }
}
