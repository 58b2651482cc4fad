/*
 * Contract used by Hilt_BackgroundLocationFragment to inject a BackgroundLocationFragment;
 * TargetApi marks it for API level R, which is 30.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.annotation.TargetApi;
import android.os.Build;

// Injector for BackgroundLocationFragment
@TargetApi(Build.VERSION_CODES.R)
public interface BackgroundLocationFragmentInjector {
    void inject(BackgroundLocationFragment backgroundLocationFragment);

}
