package com.ralnovik.android.myradar.photos.ui.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for PhotoRegistrationActivity. The component is built lazily and injection runs at most
 * once, triggered by the context-available callback.
 */
public abstract class Hilt_PhotoRegistrationActivity extends AppCompatActivity
    implements ik.c_2 {
  public volatile gk.a_2 componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public Hilt_PhotoRegistrationActivity() {
    super();
    // Adding the listener here, before any context exists, guarantees that it runs on the first
    // context the activity gets.
    _initHiltInternal();
  }

  // Injects the activity once a context is available.
  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new f.b_2() {
          @Override
          public void a(Context context) {
            inject();
          }
        });
  }

  public final gk.a_2 componentManager() {
    // The volatile read skips the lock once the manager exists. The re-check under componentLock
    // keeps the result to a single instance across threads.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public gk.a_2 createComponentManager() {
    return new gk.a_2(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return fk.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Guarded by injected, so repeated context callbacks leave the existing injection untouched.
    if (!injected) {
      injected = true;
      ((PhotoRegistrationActivityComponent) generatedComponent()).injectPhotoRegistrationActivity(
          ((PhotoRegistrationActivity) ik.e_2.a(this)));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
