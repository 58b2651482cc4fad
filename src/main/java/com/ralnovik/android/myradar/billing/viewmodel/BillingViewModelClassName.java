/*
 * Returns the fully qualified class name of the billing view model as a constant string.
 */
package com.ralnovik.android.myradar.billing.viewmodel;

public abstract class BillingViewModelClassName {
    public static String getClassName() {
        return "com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel";
    }
}
