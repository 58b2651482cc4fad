/*
 * Fixed dialog model: id "rate_me_intro", second argument 3, NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class RateMeIntroDialogModel extends DialogModel {
  public RateMeIntroDialogModel() {
    super("rate_me_intro", 3, DialogSize.NORMAL);
  }
}
