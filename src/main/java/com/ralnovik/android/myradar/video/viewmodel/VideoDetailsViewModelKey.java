package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.VideoDetailsViewModel}.
 */
public abstract class VideoDetailsViewModelKey implements dagger.internal.Factory {

  /**
   * Returns VideoDetailsViewModelName's string after passing it through dagger.internal.Preconditions.checkNotNullFromProvides.
   */
  public static String className() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(VideoDetailsViewModelName.className());
  }
}
