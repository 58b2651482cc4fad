/*
 * Declares a single void inject method that takes a NotifOnboardingDialogFragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface NotifOnboardingDialogFragmentInjector {
  void inject(NotifOnboardingDialogFragment notifOnboardingDialogFragment);
}
