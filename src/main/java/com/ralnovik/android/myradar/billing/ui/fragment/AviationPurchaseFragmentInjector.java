/*
 * Declares the Hilt component method that injects an AviationPurchaseFragment's fields.
 */
package com.ralnovik.android.myradar.billing.ui.fragment;

public interface AviationPurchaseFragmentInjector {

    void injectAviationPurchaseFragment(AviationPurchaseFragment aviationPurchaseFragment);
  }
