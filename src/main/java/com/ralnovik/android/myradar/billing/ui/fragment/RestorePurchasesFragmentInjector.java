/*
 * Declares the Hilt component method that injects a RestorePurchasesFragment's fields.
 */
package com.ralnovik.android.myradar.billing.ui.fragment;

public interface RestorePurchasesFragmentInjector {

    void injectRestorePurchasesFragment(
            RestorePurchasesFragment restorePurchasesFragment);
  }
