package com.ralnovik.android.myradar.app.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_LaunchActivity extends AppCompatActivity implements ik.c_2 {
    public volatile gk.a_2 component;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;
    /**
     * Registering in the constructor makes injection run when the context becomes available,
     * inside super.onCreate(), so subclass fields are set once that call returns.
     */
    public Hilt_LaunchActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(
                new f.b_2() {
                    @Override
                    public void a(Context context) {
                        injectActivity();
                    }
                });
    }

    public final gk.a_2 componentManager() {
        // Double-checked: the volatile field lets other threads see the instance built under the
        // lock, and only one is ever created.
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
        // Set before injecting, so a second call returns at once and an exception thrown by
        // injection is not retried.
        injected = true;
        LaunchActivityInjector generatedInjector = ((LaunchActivityInjector) generatedComponent());
        LaunchActivity launchActivity = (LaunchActivity) ik.e_2.a(this);
        generatedInjector.injectLaunchActivity(launchActivity);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The result of fk.a_2.a, given this activity and the superclass default, replaces the
        // default factory.
        return fk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
