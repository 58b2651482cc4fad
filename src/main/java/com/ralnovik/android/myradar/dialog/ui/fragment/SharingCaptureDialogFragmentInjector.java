/*
 * Declares the inject method that Hilt_SharingCaptureDialogFragment reaches by casting its
 * component to this type.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface SharingCaptureDialogFragmentInjector {
  void inject(SharingCaptureDialogFragment sharingCaptureDialogFragment);
}
