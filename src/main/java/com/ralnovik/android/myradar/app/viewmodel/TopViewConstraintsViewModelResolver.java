package com.ralnovik.android.myradar.app.viewmodel;

public abstract class TopViewConstraintsViewModelResolver implements lk.a_2 {
  /**
   * Returns jk.b_2.d applied to the key's class name, cast to String.
   */
  public static String getViewModelClassName() {
    return (String) jk.b_2.d(TopViewConstraintsViewModelKey.getClassName());
  }
}
