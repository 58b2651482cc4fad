package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.LiveStreamsViewModel}.
 */
public abstract class LiveStreamsViewModelKey implements dagger.internal.Factory {

  /**
   * Returns LiveStreamsViewModelName's string after passing it through dagger.internal.Preconditions.d.
   */
  public static String className() {
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(LiveStreamsViewModelName.className());
  }
}
