/*
 * Declares the inject method that Hilt_RateMeDialogFragment reaches by casting its component to
 * this type.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface RateMeDialogFragmentInjector {
  void inject(RateMeDialogFragment rateMeDialogFragment);
}
