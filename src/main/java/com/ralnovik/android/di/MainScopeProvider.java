package com.ralnovik.android.di;

import kotlinx.coroutines.h0_2;

public abstract class MainScopeProvider implements lk.a_2 {
  /**
   * Every call reaches CoroutineScopeFactory again, and that factory recomputes each time.
   */
  public static h0_2 provideMainScope() {
    return jk.b_2.d(CoroutineScopeFactory.INSTANCE.mainScope());
  }
}
