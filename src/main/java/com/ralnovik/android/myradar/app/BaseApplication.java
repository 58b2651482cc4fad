package com.ralnovik.android.myradar.app;

import android.app.Application;

public abstract class BaseApplication extends Application
        implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    //region FIELDS

    // Create an ApplicationComponent.
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(
      new dagger.hilt.android.internal.managers.ComponentSupplier() {
        // Builds a new Dagger component, with this application as the context module's argument,
        // each time get() is called.
        @Override public Object get() {
          return DaggerAppComponent.builder()
              .applicationContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(BaseApplication.this))
              .build();
        }
      });
    //endregion

    //region GETTERS

    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager() {
        return componentManager;
    }
    //endregion

    //region OVERRIDES

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Whether injection has already been done
    public boolean injected = false;

    // Safe to call multiple times as it uses a backing field to ensure injection happens only once.
    public void inject() {
        if (!injected) {
            injected = true;
            ((ApplicationComponent) generatedComponent())
                    .inject((MyRadarApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
