package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.VideoViewModel}.
 */
public abstract class VideoViewModelName {

  /**
   * Must equal the class's fully qualified name, which a rename would not update.
   */
  public static String className() {
    return "com.ralnovik.android.myradar.video.viewmodel.VideoViewModel";
  }
}
