/*
 * Declares a single void inject method that takes a LocationSearchDialogFragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface LocationSearchDialogFragmentInjector {
  void inject(LocationSearchDialogFragment locationSearchDialogFragment);
}
