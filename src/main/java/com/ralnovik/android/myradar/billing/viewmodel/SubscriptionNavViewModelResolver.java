/*
 * Hands out the subscription navigation view model class name, passed through Dagger's null check
 * for provided values.
 */
package com.ralnovik.android.myradar.billing.viewmodel;


public abstract class SubscriptionNavViewModelResolver implements dagger.internal.Factory {
    public static String getResolvedClassName() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(SubscriptionNavViewModelClassName.getClassName());
    }
}
