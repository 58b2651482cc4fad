package com.ralnovik.android.myradar.toolbar.viewmodel;

public abstract class ToolbarViewModelKeys implements lk.a_2 {
    /**
     * The cast throws ClassCastException if jk.b_2.d returns something other than a String.
     */
    public static String getViewModelName() {
        return (String) jk.b_2.d(ToolbarViewModelNames.getClassName());
    }
}
