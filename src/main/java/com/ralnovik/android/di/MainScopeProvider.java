/*
 * Supplies a new coroutine scope on the Main dispatcher, with a fresh SupervisorJob on each call.
 */
package com.ralnovik.android.di;

import kotlinx.coroutines.CoroutineScope;

public abstract class MainScopeProvider implements dagger.internal.Factory {
  public static CoroutineScope provideMainScope() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CoroutineScopeFactory.INSTANCE.mainScope());
  }
}
