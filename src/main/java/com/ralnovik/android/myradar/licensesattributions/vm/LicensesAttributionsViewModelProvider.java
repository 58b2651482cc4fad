package com.ralnovik.android.myradar.licensesattributions.vm;

import lk.a_2;

public abstract class LicensesAttributionsViewModelProvider implements a_2 {
    /**
     * The returned object is cast to String, so anything else throws.
     */
    public static String getViewModel() {
        return (String) jk.b_2.d(LicensesAttributionsViewModelName.getViewModelClassName());
    }
}
