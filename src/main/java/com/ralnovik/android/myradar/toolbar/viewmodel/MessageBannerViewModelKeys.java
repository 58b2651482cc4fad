/*
 * Supplies the MessageBannerViewModel class name as a provided value. Dagger's null check throws
 * if that name is null.
 */
package com.ralnovik.android.myradar.toolbar.viewmodel;

public abstract class MessageBannerViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MessageBannerViewModelNames.getClassName());
    }
}
