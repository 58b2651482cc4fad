/*
 * Declares a single void inject method that takes a BaseDialogFragment instance.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface BaseDialogFragmentInjector {
  void inject(BaseDialogFragment baseDialogFragment);
}
