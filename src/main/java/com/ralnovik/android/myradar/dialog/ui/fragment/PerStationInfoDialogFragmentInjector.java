/*
 * Declares the inject method that Hilt_PerStationInfoDialogFragment reaches by casting its
 * component to this type.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface PerStationInfoDialogFragmentInjector {
  void inject(PerStationInfoDialogFragment perStationInfoDialogFragment);
}
