package com.ralnovik.android.common.auto.di;

import androidx.car.app.CarContext;
import androidx.car.app.Session;

public abstract class AutoCarContextProvider implements lk.a_2 {
  public static CarContext provideCarContext(AutoProvidersModule providersModule, Session session) {
    // The session is passed straight to the module, and the result is cast to CarContext.
    return (CarContext) jk.b_2.d(providersModule.provideCarContext(session));
  }
}
