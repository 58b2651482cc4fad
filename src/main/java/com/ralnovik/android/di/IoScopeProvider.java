/*
 * Supplies a new coroutine scope on the IO dispatcher, with a fresh SupervisorJob on each call.
 */
package com.ralnovik.android.di;

import kotlinx.coroutines.CoroutineScope;

public abstract class IoScopeProvider implements dagger.internal.Factory {
  public static CoroutineScope provideIoScope() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CoroutineScopeFactory.INSTANCE.ioScope());
  }
}
