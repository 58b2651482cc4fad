package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.VideoViewModel}.
 */
public abstract class VideoViewModelKey implements dagger.internal.Factory {

  public static String className() {
    // Returns VideoViewModelName's string after passing it through dagger.internal.Preconditions.checkNotNullFromProvides.
    return dagger.internal.Preconditions.checkNotNullFromProvides(VideoViewModelName.className());
  }
}
