package com.ralnovik.android.myradar.billing.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import ik.c_2;
import ik.e_2;

/**
 * Base for SubscriptionActivity. Injection is driven by a context-available listener added in the
 * constructor, so it is in place before the activity gets its context.
 */
public abstract class BaseSubscriptionActivity extends AppCompatActivity implements c_2 {
    public volatile gk.a_2 componentManager;

    public boolean injected = false;

    public final Object componentManagerLock = new Object();

    public BaseSubscriptionActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the manager exists, and the
     * lock prevents two managers from being built.
     */
    public final gk.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    public void inject() {
        // The flag is set first, so further listener callbacks never inject again.
        if (!injected) {
            injected = true;
            ((SubscriptionActivityInjector) generatedComponent()).injectSubscriptionActivity(
                    (SubscriptionActivity) e_2.a(this));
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
