/*
 * Declares the inject method that the sign-in dialog's Hilt_ base reaches by casting its component
 * to this type.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

public interface TripItSignInDialogFragmentInjector {
  void inject(TripItSignInDialogFragment tripItSignInDialogFragment);
}
