package com.ralnovik.android.myradar.video.ui.fragment;

public interface VideoGalleryFragmentComponent {
  /**
   * Hilt_VideoGalleryFragment casts generatedComponent() to this type and calls it per instance.
   */
  void inject(VideoGalleryFragment videoGalleryFragment);
}
