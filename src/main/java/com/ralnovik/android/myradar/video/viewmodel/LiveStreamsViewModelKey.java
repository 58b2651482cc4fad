package com.ralnovik.android.myradar.video.viewmodel;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradar.video.viewmodel.LiveStreamsViewModel}.
 */
public abstract class LiveStreamsViewModelKey implements dagger.internal.Factory {

  /**
   * Returns LiveStreamsViewModelName's string after passing it through dagger.internal.Preconditions.checkNotNullFromProvides.
   */
  public static String className() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(LiveStreamsViewModelName.className());
  }
}
