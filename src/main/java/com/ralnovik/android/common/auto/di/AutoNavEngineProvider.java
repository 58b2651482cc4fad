package com.ralnovik.android.common.auto.di;

import com.ralnovik.navigation.AcmeNavEngine;

public abstract class AutoNavEngineProvider implements lk.a_2 {
  public static AcmeNavEngine provideNavEngine(AutoModule autoModule) {
    // The module's result is cast to the engine type, so a mismatch fails here with
    // ClassCastException.
    return (AcmeNavEngine) jk.b_2.d(autoModule.provideNavigationEngine());
  }
}
