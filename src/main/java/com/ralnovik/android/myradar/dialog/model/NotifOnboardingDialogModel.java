/*
 * Fixed dialog model: id "notif_onboarding", second argument 1, NORMAL size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class NotifOnboardingDialogModel extends DialogModel {
  public NotifOnboardingDialogModel() {
    super("notif_onboarding", 1, DialogSize.NORMAL);
  }
}
