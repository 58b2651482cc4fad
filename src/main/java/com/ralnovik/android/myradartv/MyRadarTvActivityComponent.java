/*
 * Component contract that injects a MyRadarTvActivity's dependencies in one call.
 */
package com.ralnovik.android.myradartv;

public interface MyRadarTvActivityComponent {
  void inject(MyRadarTvActivity myRadarTvActivity);
}
