/*
 * Supplies a coroutine scope on the Default dispatcher. Each call builds a new scope with its own
 * SupervisorJob.
 */
package com.ralnovik.android.di;

import kotlinx.coroutines.CoroutineScope;

public abstract class DefaultScopeProvider implements dagger.internal.Factory {
  public static CoroutineScope provideDefaultScope() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CoroutineScopeFactory.INSTANCE.defaultScope());
  }
}
