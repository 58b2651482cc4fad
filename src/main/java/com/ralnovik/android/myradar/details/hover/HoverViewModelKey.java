package com.ralnovik.android.myradar.details.hover;

public abstract class HoverViewModelKey implements dagger.internal.Factory {
    /**
     * Key is the view model name passed through checkNotNullFromProvides.
     */
    public static String viewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(HoverViewModelName.viewModelName());
    }
}
