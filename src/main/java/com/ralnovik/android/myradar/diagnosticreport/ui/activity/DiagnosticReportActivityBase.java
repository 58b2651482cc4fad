package com.ralnovik.android.myradar.diagnosticreport.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import ik.c_2;

public abstract class DiagnosticReportActivityBase extends AppCompatActivity implements c_2 {
  /**
   * volatile lets the double-checked lock in getComponentManager publish a fully built instance.
   */
  public volatile gk.a_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public DiagnosticReportActivityBase() {
    // Registered in the constructor so that inject runs once the activity first gets a context.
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

  public final gk.a_2 getComponentManager() {
    // Lazily created with double-checked locking
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once per instance, under componentLock.
   */
  public gk.a_2 createComponentManager() {
    return new gk.a_2(this);
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so later callbacks or a failed injection never inject twice.
      injected = true;
      ((DiagnosticReportActivityInjector) generatedComponent())
          .injectDiagnosticReportActivity((DiagnosticReportActivity) ik.e_2.a(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return fk.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
