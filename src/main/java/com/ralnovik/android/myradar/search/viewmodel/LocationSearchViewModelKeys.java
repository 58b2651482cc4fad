package com.ralnovik.android.myradar.search.viewmodel;

public abstract class LocationSearchViewModelKeys implements lk.a_2 {
    /**
     * The cast throws ClassCastException if jk.b_2.d returns something other than a String.
     */
    public static String getViewModelName() {
        return (String) jk.b_2.d(LocationSearchViewModelNames.getClassName());
    }
}
