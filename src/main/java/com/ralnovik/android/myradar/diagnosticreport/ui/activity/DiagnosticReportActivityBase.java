/*
 * Injects the diagnostic report activity through a lazily built Hilt activity component. The
 * constructor registers a context-available listener, and that listener calls inject(). inject()
 * gets the generated component from componentManager() and passes it this activity, cast to
 * DiagnosticReportActivity, one time only. The same manager also backs generatedComponent() and,
 * through Hilt, the default view-model factory.
 */
package com.ralnovik.android.myradar.diagnosticreport.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;


public abstract class DiagnosticReportActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Set before the injector runs. A repeated listener call therefore does nothing, and a failed
   * injection is not retried.
   */
  public boolean injected = false;

  public DiagnosticReportActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    // Lazily created with double-checked locking
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // The second null check inside the lock stops two racing threads from each building a
          // manager. The volatile field makes the winner's instance visible to threads that never
          // take the lock.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((DiagnosticReportActivityInjector) generatedComponent())
          .injectDiagnosticReportActivity((DiagnosticReportActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the framework's default factory in Hilt's activity factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
