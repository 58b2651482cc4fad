/*
 * Declares a single void inject method that takes a NoLocationDialogFragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface NoLocationDialogFragmentInjector {
  void inject(NoLocationDialogFragment noLocationDialogFragment);
}
