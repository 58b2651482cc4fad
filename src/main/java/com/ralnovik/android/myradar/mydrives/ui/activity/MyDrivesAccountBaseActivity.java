package com.ralnovik.android.myradar.mydrives.ui.activity;

import android.content.Context;

import androidx.appcompat.app.b_2;
import androidx.lifecycle.z0_2;

import ik.c_2;

public abstract class MyDrivesAccountBaseActivity extends b_2 implements c_2 {
    public volatile gk.a_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Registers injection for when the context becomes available, so fields are set during
     * super.onCreate rather than in the constructor.
     */
    public MyDrivesAccountBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override // f.b_2
            public void a(Context context) {
                MyDrivesAccountBaseActivity.this.injectActivity();
            }
        });
    }

    /**
     * Double-checked locking. Without volatile, the first null check could see a partly built
     * manager.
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
     * Only the first call reaches the component, because the flag is set before injection and
     * never reset.
     */
    public void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((MyDrivesAccountActivityInjector) generatedComponent()).injectMyDrivesAccountActivity((MyDrivesAccountActivity) ik.e_2.a(this));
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
