package com.ralnovik.android.di;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeFactory {
  public static final CoroutineScopeFactory INSTANCE;

  static {
    INSTANCE = new CoroutineScopeFactory();
  }

  /**
   * The three methods differ only in the dispatcher added, and each call recomputes its result
   * instead of returning a stored one.
   */
  public final CoroutineScope defaultScope() {
    return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getDefault()));
  }

  public final CoroutineScope ioScope() {
    return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getIO()));
  }

  public final CoroutineScope mainScope() {
    return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getMain()));
  }
}
