package com.ralnovik.android.myradar.details.hover;

/**
 * The literal must match HoverViewModel's real class name; renaming that class needs this string
 * changed.
 */
public abstract class HoverViewModelName {
    // Fully qualified class name of the hover view model
    public static String viewModelName() {
        return "com.ralnovik.android.myradar.details.hover.HoverViewModel";
    }
}
