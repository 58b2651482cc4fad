package com.ralnovik.android.common.auto.di;

import com.ralnovik.navigation.NavEngineFlows;

public abstract class AutoNavigationProvider implements lk.a_2 {
  public static NavEngineFlows provideNavigationController(AutoModule autoModule) {
    // The module's helper is exposed under the NavEngineFlows type through this cast.
    return (NavEngineFlows) jk.b_2.d(autoModule.provideNavigationHelper());
  }
}
