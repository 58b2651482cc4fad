package com.ralnovik.android.myradar.toolbar.viewmodel;

public abstract class ToolbarViewModelKeys implements dagger.internal.Factory {
    /**
     * The cast throws ClassCastException if jk.b_2.d returns something other than a String.
     */
    public static String getViewModelName() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(ToolbarViewModelNames.getClassName());
    }
}
