package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.annotation.TargetApi;

// Injector for BackgroundLocationFragment
@TargetApi(30)
public interface BackgroundLocationFragmentInjector {
    void inject(BackgroundLocationFragment backgroundLocationFragment);

}
