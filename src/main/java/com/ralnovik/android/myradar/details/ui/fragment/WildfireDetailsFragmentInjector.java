/*
 * Declares one method that takes a WildfireDetailsFragment for injection.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

public interface WildfireDetailsFragmentInjector {
  void injectWildfireDetails(WildfireDetailsFragment unsafeCastedFragment);
}
