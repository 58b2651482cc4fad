/*
 * Fixed dialog model with id "rate_me_feedback", Integer.MAX_VALUE and NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class RateMeFeedbackDialogModel extends DialogModel {
  public RateMeFeedbackDialogModel() {
    super("rate_me_feedback", Integer.MAX_VALUE, DialogSize.NORMAL);
  }
}
