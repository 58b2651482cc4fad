package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel}.
 */
public abstract class VideoGalleryViewModelKey implements lk.a_2 {

  /**
   * Returns VideoGalleryViewModelName's string after passing it through jk.b_2.d.
   */
  public static String className() {
    return (String) jk.b_2.d(VideoGalleryViewModelName.className());
  }
}
