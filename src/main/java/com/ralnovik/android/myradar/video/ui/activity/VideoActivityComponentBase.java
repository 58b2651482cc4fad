package com.ralnovik.android.myradar.video.ui.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class VideoActivityComponentBase extends AppCompatActivity implements ik.c_2 {
    public volatile gk.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public VideoActivityComponentBase() {
        // Registered in the constructor, so injection waits until a context is available.
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new f.b_2() {
            @Override
            public void a(Context context) {
                VideoActivityComponentBase.this.inject();
            }
        });
    }

    public final gk.a_2 getComponentManager() {
        // Double-checked locking on a volatile field, so at most one manager is created per
        // activity.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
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

    public void inject() {
        // Repeated context callbacks inject only once; the flag is set even if inject throws.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((VideoActivityInjector) generatedComponent()).inject((VideoActivity) ik.e_2.a(this));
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
