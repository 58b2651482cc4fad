package com.ralnovik.android.di;

import kotlinx.coroutines.h0_2;
import kotlinx.coroutines.i0_2;
import kotlinx.coroutines.i2_2;
import kotlinx.coroutines.t0_2;

public final class CoroutineScopeFactory {
  public static final CoroutineScopeFactory INSTANCE;

  static {
    CoroutineScopeFactory objectRef = new CoroutineScopeFactory();
    INSTANCE = objectRef;
  }

  /**
   * The three methods differ only in the t0_2 member added, and each call recomputes its result
   * instead of returning a stored one.
   */
  public final h0_2 defaultScope() {
    return i0_2.a(i2_2.b(null, 1, null).plus(t0_2.a()));
  }

  public final h0_2 ioScope() {
    return i0_2.a(i2_2.b(null, 1, null).plus(t0_2.b()));
  }

  public final h0_2 mainScope() {
    return i0_2.a(i2_2.b(null, 1, null).plus(t0_2.c()));
  }
}
