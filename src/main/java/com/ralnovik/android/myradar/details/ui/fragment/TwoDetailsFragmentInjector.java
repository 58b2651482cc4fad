/*
 * Declares one method that takes a TwoDetailsFragment for injection.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

public interface TwoDetailsFragmentInjector {
  void injectTwoDetails(TwoDetailsFragment unsafeCastedFragment);
}
