package com.ralnovik.android.myradar.app.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_MyRadarActivity extends AppCompatActivity implements ik.c_2 {
    public volatile gk.a_2 component;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;
    /**
     * Injection is tied to context availability, which is dispatched during super.onCreate(), so
     * fields are usable once that call returns.
     */
    public Hilt_MyRadarActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
            new f.b_2() {
              @Override
              public void a(Context context) {
                injectActivity();
              }
            });
    }

    public final gk.a_2 componentManager() {
        // The volatile field plus lock give one shared instance, fully visible to any thread that
        // reads it.
        if (component == null) {
            synchronized (componentManagerLock) {
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    public gk.a_2 createComponentManager() {
        return new gk.a_2(this);
    }

    public void injectActivity() {
        if (injected) {
            return;
        }
        // Marked first: repeat calls are no-ops, and a failed injection is not attempted again.
        injected = true;
        MyRadarActivityInjector generatedInjector = ((MyRadarActivityInjector) generatedComponent());
        MyRadarActivity myRadarActivity = (MyRadarActivity) ik.e_2.a(this);
        generatedInjector.injectMyRadarActivity(myRadarActivity);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return fk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
