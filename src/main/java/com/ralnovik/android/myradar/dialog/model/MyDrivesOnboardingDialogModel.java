/*
 * Fixed dialog model: id "mydrives_onboarding", second argument 1, MAXIMIZED size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class MyDrivesOnboardingDialogModel extends DialogModel {
  public MyDrivesOnboardingDialogModel() {
    super("mydrives_onboarding", 1, DialogSize.MAXIMIZED);
  }
}
