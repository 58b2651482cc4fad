package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.VideoViewModel}.
 */
public abstract class VideoViewModelKey implements lk.a_2 {

  public static String className() {
    // Returns VideoViewModelName's string after passing it through jk.b_2.d.
    return (String) jk.b_2.d(VideoViewModelName.className());
  }
}
