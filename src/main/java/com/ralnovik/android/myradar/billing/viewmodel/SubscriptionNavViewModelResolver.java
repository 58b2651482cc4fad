package com.ralnovik.android.myradar.billing.viewmodel;

import inject.LocationProvider;
import internal.LocationRequestType;

public abstract class SubscriptionNavViewModelResolver implements LocationProvider {
    /**
     * Returns the class-name string after it passes through checkNotNull, cast back to String.
     */
    public static String getResolvedClassName() {
        return (String) LocationRequestType.checkNotNull(SubscriptionNavViewModelClassName.getClassName());
    }
}
