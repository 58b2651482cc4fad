/*
 * Static provider returning AutoModule's navigation engine as an AcmeNavEngine, rejecting a null
 * result through Dagger's provides check.
 */
package com.ralnovik.android.common.auto.di;

import com.ralnovik.navigation.AcmeNavEngine;

public abstract class AutoNavEngineProvider implements dagger.internal.Factory {
  public static AcmeNavEngine provideNavEngine(AutoModule autoModule) {
    return (AcmeNavEngine) dagger.internal.Preconditions.checkNotNullFromProvides(autoModule.provideNavigationEngine());
  }
}
