package com.ralnovik.android.myradar.mars.viewmodel;

public abstract class MarsViewModelProvider implements dagger.internal.Factory {
    /**
     * Requires checkNotNullFromProvides to return a String, or the cast fails.
     */
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(MarsViewModelName.getViewModelClassName());
    }
}
