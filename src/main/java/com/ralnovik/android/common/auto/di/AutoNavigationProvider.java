/*
 * Static provider returning AutoModule's provideNavigationHelper result as NavEngineFlows, with
 * Dagger's provides check rejecting null.
 */
package com.ralnovik.android.common.auto.di;

import com.ralnovik.navigation.NavEngineFlows;

public abstract class AutoNavigationProvider implements dagger.internal.Factory {
  public static NavEngineFlows provideNavigationController(AutoModule autoModule) {
    return (NavEngineFlows) dagger.internal.Preconditions.checkNotNullFromProvides(autoModule.provideNavigationHelper());
  }
}
