/*
 * Returns the MyDrivesAccountViewModel key string, checked by Dagger's provides null check, which
 * throws on null.
 */
package com.ralnovik.android.myradar.mydrives.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MyDrivesAccountViewModelClassName implements Factory {
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(MyDrivesAccountViewModelKey.provide());
    }
}
