/*
 * Combines the injector interfaces for the common service, the wear listener, FCM and TV
 * recommendations with Hilt's ServiceComponent in one abstract type. One object can then inject
 * each of these services.
 */
package com.ralnovik.android.myradar.app;

import com.ralnovik.android.common.auto.ServiceInjector;
import com.ralnovik.android.myradar.app.services.forecast.wear.WearListenerInjector;
import com.ralnovik.android.myradartv.UpdateRecommendationsServiceComponent;

import app.push.FcmServiceInjector;

public abstract class BaseWearService implements
        ServiceInjector,
        WearListenerInjector,
        FcmServiceInjector,
        UpdateRecommendationsServiceComponent,
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent {
}
