/*
 * Declares a single void inject method that takes a MotdDialogFragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface MotdDialogFragmentInjector {
  void inject(MotdDialogFragment motdDialogFragment);
}
