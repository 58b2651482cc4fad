package com.ralnovik.android.myradar.mars.viewmodel;

import lk.a_2;

public abstract class MarsViewModelProvider implements a_2 {
    /**
     * Requires jk.b_2.d to return a String, or the cast fails.
     */
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(MarsViewModelName.getViewModelClassName());
    }
}
