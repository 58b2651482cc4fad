/*
 * Declares a single void inject method that takes a MapItemSelectDialogFragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface MapItemSelectDialogFragmentInjector {
  void inject(MapItemSelectDialogFragment mapItemSelectDialogFragment);
}
