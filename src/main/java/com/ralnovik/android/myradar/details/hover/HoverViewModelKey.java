package com.ralnovik.android.myradar.details.hover;

public abstract class HoverViewModelKey implements lk.a_2 {
    /**
     * Key is the view model name passed through jk.b_2.d, cast to String.
     */
    public static String viewModelKey() {
        return (String) jk.b_2.d(HoverViewModelName.viewModelName());
    }
}
