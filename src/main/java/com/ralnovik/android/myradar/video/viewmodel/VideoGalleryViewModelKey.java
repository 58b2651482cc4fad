package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel}.
 */
public abstract class VideoGalleryViewModelKey implements dagger.internal.Factory {

  /**
   * Returns VideoGalleryViewModelName's string after passing it through dagger.internal.Preconditions.d.
   */
  public static String className() {
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(VideoGalleryViewModelName.className());
  }
}
