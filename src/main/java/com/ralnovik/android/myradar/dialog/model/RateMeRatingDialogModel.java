/*
 * Fixed dialog model: id "rate_me_rating", Integer.MAX_VALUE, NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class RateMeRatingDialogModel extends DialogModel {
  public RateMeRatingDialogModel() {
    super("rate_me_rating", Integer.MAX_VALUE, DialogSize.NORMAL);
  }
}
