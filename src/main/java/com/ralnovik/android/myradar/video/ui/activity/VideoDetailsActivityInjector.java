/*
 * Declares one method that injects dependencies into a VideoDetailsActivity instance.
 */
package com.ralnovik.android.myradar.video.ui.activity;

public interface VideoDetailsActivityInjector {
    void inject(VideoDetailsActivity videoDetailsActivity);
}
