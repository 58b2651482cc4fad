/*
 * Declares the inject method that Hilt_RainNotifDialogFragment reaches by casting its component to
 * this type.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface RainNotifDialogFragmentInjector {
  void inject(RainNotifDialogFragment rainNotifDialogFragment);
}
