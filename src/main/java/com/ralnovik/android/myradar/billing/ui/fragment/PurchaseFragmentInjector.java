/*
 * Declares the Hilt component method that injects a PurchaseFragment's fields.
 */
package com.ralnovik.android.myradar.billing.ui.fragment;

public interface PurchaseFragmentInjector {
    void injectPurchaseFragment(PurchaseFragment purchaseFragment);
  }
