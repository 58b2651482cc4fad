package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel}.
 */
public abstract class VideoGalleryViewModelKey implements dagger.internal.Factory {

  /**
   * Returns VideoGalleryViewModelName's string after passing it through dagger.internal.Preconditions.checkNotNullFromProvides.
   */
  public static String className() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(VideoGalleryViewModelName.className());
  }
}
