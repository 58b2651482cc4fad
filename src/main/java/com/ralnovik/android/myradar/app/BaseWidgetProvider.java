/*
 * Combines the application-wide entry points, the widget and location receiver injectors, and
 * Hilt's service and activity-retained component builder entry points in one abstract type with no
 * members.
 */
package com.ralnovik.android.myradar.app;

import com.ralnovik.android.myradar.app.services.forecast.widget.BaseAppWidgetProviderInjector;
import com.ralnovik.android.myradar.app.services.forecast.widget.RadarWidgetInjector;
import com.ralnovik.android.myradar.notifications.LocationBroadcastReceiverComponent;

import di.AppServicesEntryPoint;
import di.ApplicationEntryPoint;
import di.GlobalEntryPoint;
import di.SingletonEntryPoint;

/**
 * Extending ApplicationComponent gives this type the inject(MyRadarApplication) method.
 * BaseApplication.inject calls that same method after casting its component to
 * ApplicationComponent.
 */
public abstract class BaseWidgetProvider implements ApplicationComponent,
        ApplicationEntryPoint,
        AppServicesEntryPoint,
        GlobalEntryPoint,
        SingletonEntryPoint,
        BaseAppWidgetProviderInjector,
        RadarWidgetInjector,
        LocationBroadcastReceiverComponent,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
