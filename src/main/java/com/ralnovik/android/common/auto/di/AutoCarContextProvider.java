/*
 * Static provider that asks AutoProvidersModule for the CarContext of a Session, with Dagger's
 * provides check throwing NullPointerException if the module returns null.
 */
package com.ralnovik.android.common.auto.di;

import androidx.car.app.CarContext;
import androidx.car.app.Session;

public abstract class AutoCarContextProvider implements dagger.internal.Factory {
  public static CarContext provideCarContext(AutoProvidersModule providersModule, Session session) {
    return (CarContext) dagger.internal.Preconditions.checkNotNullFromProvides(providersModule.provideCarContext(session));
  }
}
