package com.ralnovik.android.myradar.mars;

import android.content.Context;

import androidx.lifecycle.z0_2;

import ik.c_2;

public abstract class MarsBaseActivity extends androidx.appcompat.app.b_2 implements c_2 {
    public volatile gk.a_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Hooking the context-available callback here means injection happens during super.onCreate,
     * before subclass code that follows it.
     */
    public MarsBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override // f.b_2
            public void a(Context context) {
                MarsBaseActivity.this.injectActivity();
            }
        });
    }

    /**
     * Lazily created with double-checked locking, so volatile is required for the unlocked read.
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
     * This is guarded so repeated context callbacks do not inject twice. The flag is set before
     * injecting.
     */
    public void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((MarsActivityInjector) generatedComponent()).injectMarsActivity((MarsActivity) ik.e_2.a(this));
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
