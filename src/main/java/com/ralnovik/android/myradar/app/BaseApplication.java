package com.ralnovik.android.myradar.app;

import android.app.Application;

public abstract class BaseApplication extends Application
        implements ik.c_2 {

    //region FIELDS

    // Create an ApplicationComponent.
    public final gk.d_2 componentManager = new gk.d_2(
      new gk.f_2() {
        // Builds a new Dagger component, with this application as the context module's argument,
        // each time get() is called.
        @Override public Object get() {
          return DaggerAppComponent.builder()
              .applicationContextModule(new hk.a_2(BaseApplication.this))
              .build();
        }
      });
    //endregion

    //region GETTERS

    public final gk.d_2 getComponentManager() {
        return componentManager;
    }
    //endregion

    //region OVERRIDES

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    // Whether injection has already been done
    public boolean injected = false;

    // Safe to call multiple times as it uses a backing field to ensure injection happens only once.
    public void inject() {
        if (!injected) {
            injected = true;
            ((ApplicationComponent) generatedComponent())
                    .inject((MyRadarApplication) ik.e_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate(), so the injected fields are already assigned
        // when the base class onCreate runs.
        inject();

        super.onCreate();
    }

    //endregion
}
