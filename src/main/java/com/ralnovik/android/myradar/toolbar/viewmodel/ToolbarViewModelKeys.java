/*
 * Supplies the ToolbarViewModel class name as a provided value. Dagger's null check throws if that
 * name is null.
 */
package com.ralnovik.android.myradar.toolbar.viewmodel;

public abstract class ToolbarViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ToolbarViewModelNames.getClassName());
    }
}
