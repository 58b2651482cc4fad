package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel}.
 */
public abstract class VideoGalleryViewModelName {

  /**
   * Must equal the class's fully qualified name, which a rename would not update.
   */
  public static String className() {
    return "com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel";
  }
}
