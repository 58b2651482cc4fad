/*
 * Declares a single inject method that receives a PhotoCommentFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoCommentInjector {
  void inject(PhotoCommentFragment photoCommentFragment);
}
