package com.ralnovik.android.myradar.details.hover;

public abstract class HoverViewModelKey implements dagger.internal.Factory {
    /**
     * Key is the view model name passed through jk.b_2.d, cast to String.
     */
    public static String viewModelKey() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(HoverViewModelName.viewModelName());
    }
}
