package com.ralnovik.android.myradar.slidein;

public abstract class SlideInViewModelKeys implements dagger.internal.Factory {
    /**
     * The cast throws ClassCastException if jk.b_2.d returns something other than a String.
     */
    public static String getViewModelName() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(SlideInViewModelNames.getClassName());
    }
}
