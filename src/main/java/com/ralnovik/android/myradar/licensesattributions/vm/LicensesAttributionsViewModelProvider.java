/*
 * Supplies the licenses-attributions view-model class name as a String factory, applying Dagger's
 * provides-method null check to the returned name.
 */
package com.ralnovik.android.myradar.licensesattributions.vm;

import dagger.internal.Factory;

public abstract class LicensesAttributionsViewModelProvider implements Factory<String> {
    public static String getViewModel() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(LicensesAttributionsViewModelName.getViewModelClassName());
    }
}
