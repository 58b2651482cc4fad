package com.ralnovik.android.myradar.licensesattributions.ui;

import android.content.Context;

import androidx.lifecycle.z0_2;

import ik.c_2;

public abstract class LicensesAttributionsBaseActivity extends androidx.appcompat.app.b_2 implements c_2 {
    public volatile gk.a_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * The listener is registered in the constructor so that injection runs when the context
     * becomes available, before subclass onCreate code after super.onCreate.
     */
    public LicensesAttributionsBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override // f.b_2
            public void a(Context context) {
                LicensesAttributionsBaseActivity.this.injectActivity();
            }
        });
    }

    /**
     * The volatile field plus the second null check under the lock guarantee exactly one manager,
     * even with concurrent first calls.
     */
    public final gk.a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public gk.a_2 createComponentManager() {
        return new gk.a_2(this);
    }

    /**
     * Only the first call injects, because the flag is set first and never cleared.
     */
    public void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((LicensesAttributionsActivityInjector) generatedComponent()).injectLicensesAttributionsActivity((LicensesAttributionsActivity) ik.e_2.a(this));
        }
    }

    @Override // ik.c_2
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public z0_2.b_2 getDefaultViewModelProviderFactory() {
        return fk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
