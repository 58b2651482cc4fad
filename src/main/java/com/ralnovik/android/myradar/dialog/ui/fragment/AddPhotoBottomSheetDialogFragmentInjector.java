/*
 * Declares a single void inject method that takes an AddPhotoBottomSheetDialogFragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface AddPhotoBottomSheetDialogFragmentInjector {
  void inject(AddPhotoBottomSheetDialogFragment addPhotoBottomSheetDialogFragment);
}
