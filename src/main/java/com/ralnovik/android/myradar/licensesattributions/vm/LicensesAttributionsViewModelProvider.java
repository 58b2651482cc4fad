package com.ralnovik.android.myradar.licensesattributions.vm;

import dagger.internal.Factory;

public abstract class LicensesAttributionsViewModelProvider implements Factory<String> {
    /**
     * The returned object is cast to String, so anything else throws.
     */
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(LicensesAttributionsViewModelName.getViewModelClassName());
    }
}
