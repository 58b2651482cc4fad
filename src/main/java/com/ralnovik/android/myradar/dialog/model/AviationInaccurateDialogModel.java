/*
 * Fixed dialog model: id "aviation_inaccurate", second argument 1, NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class AviationInaccurateDialogModel extends DialogModel {
  public AviationInaccurateDialogModel() {
    super("aviation_inaccurate", 1, DialogSize.NORMAL);
  }
}
