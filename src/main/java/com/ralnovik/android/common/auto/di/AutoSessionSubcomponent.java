/*
 * Subcomponent contract whose Builder takes the car Session before build creates the subcomponent.
 */
package com.ralnovik.android.common.auto.di;

import androidx.car.app.Session;

public interface AutoSessionSubcomponent {

  interface Builder {
    Builder setSession(Session session);

    AutoSessionSubcomponent build();
  }
}
