/*
 * Declares a single void inject method that takes a BaseBottomSheetDialogFragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface BaseBottomSheetDialogFragmentInjector {
  void inject(BaseBottomSheetDialogFragment baseBottomSheetDialogFragment);
}
