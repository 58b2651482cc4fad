package com.ralnovik.android.myradar.dialog.model;

public final class RateMeFeedbackDialogModel extends DialogModel {
  public RateMeFeedbackDialogModel() {
    // Stateless: every instance passes the same id and arguments to DialogModel.
    super("rate_me_feedback", 0, null, 6, null);
  }
}
