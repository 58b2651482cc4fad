/*
 * Writes an Analytics instance straight into the video gallery fragment's analytics field during
 * injection.
 */
package com.ralnovik.android.myradar.video.ui.fragment;

import com.ralnovik.android.analytics.Analytics;

public abstract class VideoGalleryFragmentInjector {
  public static void injectAnalytics(VideoGalleryFragment videoGalleryFragment, Analytics analytics) {
    videoGalleryFragment.analytics = analytics;
  }
}
