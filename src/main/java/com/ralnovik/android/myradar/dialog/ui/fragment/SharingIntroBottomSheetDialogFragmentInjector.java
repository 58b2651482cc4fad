/*
 * Declares the inject method that Hilt_SharingIntroBottomSheetDialogFragment reaches through a
 * cast of its component.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface SharingIntroBottomSheetDialogFragmentInjector {
  void inject(SharingIntroBottomSheetDialogFragment sharingIntroBottomSheetDialogFragment);
}
