package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.LiveStreamsViewModel}.
 */
public abstract class LiveStreamsViewModelKey implements lk.a_2 {

  /**
   * Returns LiveStreamsViewModelName's string after passing it through jk.b_2.d.
   */
  public static String className() {
    return (String) jk.b_2.d(LiveStreamsViewModelName.className());
  }
}
