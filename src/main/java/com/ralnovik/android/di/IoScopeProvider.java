package com.ralnovik.android.di;

import kotlinx.coroutines.h0_2;

public abstract class IoScopeProvider implements lk.a_2 {
  /**
   * Every call reaches CoroutineScopeFactory again, and that factory recomputes each time.
   */
  public static h0_2 provideIoScope() {
    return jk.b_2.d(CoroutineScopeFactory.INSTANCE.ioScope());
  }
}
